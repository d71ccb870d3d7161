// Stand-in for the in-app billing library's query listener, which no registry serves. Each call
// gets a product id and its purchase data, both empty when no purchase was found.
package com.pay.util.listener;

public interface QueryListener {

    void onSuccess(String productId, String purchaseData);

    void onResult(String productId, String purchaseData);
}
