/*
 * Keeps offer receipts in a private SharedPreferences file keyed by transaction id, and keeps the
 * last one saved in a static field. init must run before getReceipt or saveReceipt, since both use
 * the static prefs.
 */
package com.tornedex.getxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.tornedex.getxapi.models.ReceiptData;

public class ReceiptManager {

    private static ReceiptData receiptData;

    private static SharedPreferences prefs;

    /**
     * Returns null when nothing is stored for the id.
     */
    public static ReceiptData getReceipt(String transactionId) {
        String json = prefs.getString(transactionId, "");
        return TextUtils.isEmpty(json) ?
                null : new GsonBuilder().disableHtmlEscaping().create().fromJson(json, ReceiptData.class);
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("ORDER_HISTORY_SPNAME", Context.MODE_PRIVATE);
    }

    public static void saveReceipt(ReceiptData receipt) {
        ReceiptManager.receiptData = receipt;
        prefs.edit().putString(receipt.transactionId, receipt.toString()).apply();
    }
}
