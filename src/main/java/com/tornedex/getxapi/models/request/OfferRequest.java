/*
 * Order body built on BaseRequest: the credential, plus the GxService and GxResource being
 * ordered, and for store payments the parsed GxPurchase with the transactionId beside it. Gson
 * writes each nested model as a JSON object under its key.
 */
package com.tornedex.getxapi.models.request;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxPurchase;
import com.tornedex.getxapi.models.GxResource;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.getxapi.models.UserCredential;

/**
 * An order of a service for a resource, paid with coins or, for type "iap", by a store purchase.
 */
public class OfferRequest extends BaseRequest {

    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("user")
    public UserCredential user;
    @SerializedName("service")
    public GxService service;
    @SerializedName("resource")
    public GxResource resource;
    @SerializedName("purchase")
    public GxPurchase purchase;
    @SerializedName("transaction_id")
    public String transactionId;
}
