// Stand-in for the in-app billing library's purchase query, which no registry serves. The
// stand-in store (com.pay.util.billing.BillingHelper) consumes every purchase it makes at once,
// so a query never finds one.
package com.pay.util.query;

import android.content.Context;

import com.pay.util.listener.QueryListener;

import java.util.ArrayList;

public class PurchaseQuery {

    public static void queryPurchases(Context context, ArrayList<String> productIds, String publicKey, QueryListener listener) {
        listener.onResult("", "");
    }
}
