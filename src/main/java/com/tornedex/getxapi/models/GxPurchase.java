/*
 * Gson reads only orderId from the purchase JSON, into transactionId; all other keys are ignored.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * A store purchase, parsed from the purchase data that billing hands back. Its order id is the
 * transaction id of the offer.
 */
public class GxPurchase extends BaseModel {

    @SerializedName("orderId")
    public String transactionId;
}
