/*
 * Sends in-process broadcasts through LocalBroadcastManager. It sends either a coin change with
 * its amount and alert, or a push payload under an action the caller chooses, such as
 * ACTION_ARRIVAL or ACTION_COIN. Only receivers registered with LocalBroadcastManager for the
 * matching action get them.
 */
package com.teltator.chasing.drawable;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.teltator.chasing.buy.PushInfo;

/**
 * 发送本地广播
 */

public class CoinBroadcaster {
    public static void sendCoinChange(Context context, int newCoin, String alert)
    {
        Intent intent = new Intent();
        intent.setAction("ACTION_COIN_CHANGE");
        intent.putExtra("EXTRA_COIN", newCoin);
        intent.putExtra("EXTRA_ALERT", alert);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendAction(Context context, PushInfo pushInfo, String action)
    {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("EXTRA_PUSH_INFO", pushInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
