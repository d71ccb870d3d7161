// Stand-in for the in-app billing library's purchase listener, which no registry serves. Each
// call gets the product id and the store's purchase data.
package com.pay.util.listener;

public interface PurchaseListener {

    void onPurchased(String productId, String purchaseData);

    void onConsumed(String productId, String purchaseData);

    void onConsumeFailed(String productId, String purchaseData);
}
