// Stand-in for the in-app billing library, which no registry serves. No store stands behind it:
// every purchase answers unpaid, unless a test's own call to setPaid(true) has made the store pay.
package com.pay.util.billing;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pay.util.listener.PurchaseListener;

import java.util.UUID;

public class BillingHelper {

    private static boolean paid;

    public BillingHelper(Context context, String publicKey) {
    }

    /**
     * For tests only: nothing in the app calls it.
     */
    public static void setPaid(boolean paid) {
        BillingHelper.paid = paid;
    }

    /**
     * Unpaid, the purchase fails without being made. Paid, it is made and consumed at once, and
     * the listener gets the product id and the store's purchase data (JSON with a new orderId).
     */
    public void purchase(String productId, int requestCode, PurchaseListener listener) {
        if (!paid) {
            listener.onConsumeFailed(productId, null);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", "GPA." + UUID.randomUUID());
        data.addProperty("productId", productId);
        data.addProperty("purchaseTime", System.currentTimeMillis());
        listener.onPurchased(productId, data.toString());
        listener.onConsumed(productId, data.toString());
    }

    /**
     * The stand-in opens no store screen, so no result is its own.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
