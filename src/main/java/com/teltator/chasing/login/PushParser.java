/*
 * Turns a push payload map into a PushInfo. An order_finished payload gives the transaction id,
 * finished count and image, and the arrival kind comes from the stored receipt. An offerwall
 * payload gives coins and a reward count with the offer-wall kind. Any other or missing type
 * returns a PushInfo with none of these fields assigned.
 */
package com.teltator.chasing.login;

import android.text.TextUtils;

import com.teltator.chasing.buy.PushInfo;
import com.tornedex.getxapi.ReceiptManager;
import com.tornedex.getxapi.models.ReceiptData;

import java.util.Map;

public class PushParser {
    /**
     * A receipt for transactionId must exist, because data is used without a null check. mediaType
     * 1 maps to image likes and anything else to video likes. Unrecognised kinds fall back to
     * follower.
     */
    private static PushInfo.ArrivalType toArrivalType(String transactionId) {
        ReceiptData data = ReceiptManager.getReceipt(transactionId);
        if (data.isLike()) {
            if (data.resource.mediaType == 1) {
                return PushInfo.ArrivalType.TYPE_LIKE_IMAGE;
            } else {
                return PushInfo.ArrivalType.TYPE_LIKE_VIDEO;
            }
        } else if (data.isFollower()) {
            return PushInfo.ArrivalType.TYPE_FOLLOWER;
        }else if (data.isGoldenFollower()) {
            return PushInfo.ArrivalType.TYPE_GOLDEN_FOLLOWER;
        } else if (data.isComment()) {
            return PushInfo.ArrivalType.TYPE_COMMENT;
        } else if (data.isView()) {
            return PushInfo.ArrivalType.TYPE_VIEW;
        } else {
            return PushInfo.ArrivalType.TYPE_FOLLOWER;
        }
    }

    /**
     * Numeric fields must be present decimal integers, or valueOf and parseInt throw
     * NumberFormatException; for example, finish_number "100" gives gxCount 100.
     */
    public static PushInfo parsePushInfo(Map<String, String> payloads) {
        String type = payloads.get("type");

        PushInfo info = new PushInfo();
        // TextUtils.equals also handles a missing type, which matches neither branch.
        if (TextUtils.equals(type, "order_finished")) {
            info.transactionId = payloads.get("transaction_id");
            info.gxCount = Integer.valueOf(payloads.get("finish_number"));
            // transactionId is stored first and then used to find the receipt that decides the
            // kind.
            info.type = toArrivalType(info.transactionId);
            info.imgUrl = payloads.get("image");

        } else if (TextUtils.equals(type, "offerwall")) {
            info.coins = Integer.valueOf(payloads.get("coins"));
            info.gxCount = Integer.parseInt(payloads.get("reward"));
            info.type = PushInfo.ArrivalType.TYPE_OFFER_WALL;
        }

        return info;
    }
}
