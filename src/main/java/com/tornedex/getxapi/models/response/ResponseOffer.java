/*
 * Order answer whose data nests the receipt and the updated user. A missing data object leaves
 * data null, so data must be null-checked before reading receiptData.
 */
package com.tornedex.getxapi.models.response;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUser;
import com.tornedex.getxapi.models.ReceiptData;

public class ResponseOffer extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("receipt")
        public ReceiptData receiptData;
        @SerializedName("user")
        public GxUser userInfo;
    }
}
