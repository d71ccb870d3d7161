/*
 * Builds and starts the intents that move between the purchase-related screens, and each intent
 * carries the chosen BUY_TYPE string. createTaskIntent only builds an intent whose action string
 * equals the one MoreTaskActivity's local receiver listens for.
 */
package com.teltator.chasing.booster;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.teltator.chasing.buy.CrylesActivity;
import com.teltator.chasing.media.MediaActivity;
import com.teltator.chasing.offer.SelectMediaActivity;
import com.teltator.chasing.offer.UserActivity;
import com.tornedex.instagramprofile.module.MediaNode;

public class IntentHelper
{
    public static Intent createTaskIntent()
    {
        return new Intent("INTENT_ACTION_TASK");
    }

    /**
     * The context should be an Activity, because no FLAG_ACTIVITY_NEW_TASK is added and Android
     * may refuse to start an activity this way from other contexts. The same holds for the other
     * open methods.
     */
    public static void openMedia(Context context, MediaNode mediaNode, String buyType)
    {
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra("MEDIA", mediaNode);
        intent.putExtra("BUY_TYPE", buyType);

        context.startActivity(intent);
    }

    public static void openSelectMedia(Context context, String buyType)
    {
        Intent intent = new Intent(context, SelectMediaActivity.class);
        intent.putExtra("BUY_TYPE", buyType);
        context.startActivity(intent);
    }

    public static void openUser(Context context, String buyType)
    {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("BUY_TYPE", buyType);
        context.startActivity(intent);
    }

    public static void openCoinPurchase(Context context, String buyType)
    {
        Intent intent = new Intent(context, CrylesActivity.class);
        // A null or empty buyType falls back to TYPE_PURCHASE_COIN. MenuItemAdapter passes null,
        // so its coin row always opens with that type.
        if (TextUtils.isEmpty(buyType))
        {
            buyType = "TYPE_PURCHASE_COIN";
        }
        intent.putExtra("BUY_TYPE", buyType);
        context.startActivity(intent);
    }
}
