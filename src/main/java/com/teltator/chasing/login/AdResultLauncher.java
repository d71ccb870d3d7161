/*
 * Starts the post-ad result screen with a bundle holding the image URL, a PayType code and a
 * count. The arrival kind or service kind maps to PayType 0 for followers, 1 for golden followers,
 * 2 for likes, 3 for views and -1 for the offer wall. Both entry points return without starting
 * anything for a kind they don't map. Only the push path adds NotPay and FLAG_ACTIVITY_NEW_TASK.
 */
package com.teltator.chasing.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltator.chasing.buy.PushInfo;
import com.tornedex.getxapi.models.GxService;

public class AdResultLauncher {
    public static void startAdResult(Context context, String imgPath, int gxCount, PushInfo.ArrivalType type) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", imgPath);

        int payType = -1;
        if (type == PushInfo.ArrivalType.TYPE_FOLLOWER)
            payType = 0;
        else if (type == PushInfo.ArrivalType.TYPE_GOLDEN_FOLLOWER)
            payType = 1;
        else if (type == PushInfo.ArrivalType.TYPE_LIKE_IMAGE || type == PushInfo.ArrivalType.TYPE_LIKE_VIDEO)
            payType = 2;
        else if (type == PushInfo.ArrivalType.TYPE_VIEW)
            payType = 3;
        else if (type == PushInfo.ArrivalType.TYPE_OFFER_WALL) {
            payType = -1;
        } else {
            // TYPE_COMMENT and any other kind end here, so no screen opens.
            return;
        }
        bundle.putInt("PayType", payType);
        bundle.putInt("num", gxCount);
        bundle.putBoolean("NotPay", true);

        Intent intent = new Intent(context, AdAfterResuleActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAdResultForOffer(Context context, String imgPath, GxService gxService) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", imgPath);

        // A null service still starts the screen, but with only the URL extra, so PayType and num
        // are absent.
        if (gxService != null) {
            int payType;
            // Checks run in this order, so a service that reports several kinds gets the first
            // match (likes before views before follows).
            if (gxService.isLikeService()) {
                payType = 2;
            } else if (gxService.isViewService()) {
                payType = 3;
            } else if (gxService.isFollowService()) {
                payType = 0;
            } else if (gxService.isGoldenFollower()) {
                payType = 1;
            } else if (gxService.isOfferWall()) {
                payType = -1;
            } else {
                return;
            }
            bundle.putInt("PayType", payType);
            bundle.putInt("num", gxService.amount);
        }

        Intent intent = new Intent(context, AdAfterResuleActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
