/*
 * Gson model of an order receipt. Its is checks look through the nested service and return false,
 * rather than throwing, when no service was sent.
 */
package com.tornedex.getxapi.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The server's receipt of an order: its transaction id, the ordered service and its target.
 */
public class ReceiptData extends BaseModel {

    @SerializedName("transaction_id")
    public String transactionId;
    @SerializedName("service")
    public GxService service;
    @SerializedName("resource")
    public GxResource resource;

    public boolean isLike() {
        // Each check uses the service's own literal test, so a receipt matches at most one kind.
        return service != null && service.isLikeService();
    }

    public boolean isFollower() {
        return service != null && service.isFollowService();
    }

    public boolean isGoldenFollower() {
        return service != null && service.isGoldenFollower();
    }

    public boolean isComment() {
        return service != null && service.isCommentService();
    }

    public boolean isView() {
        return service != null && service.isViewService();
    }

    /**
     * The JSON that ReceiptManager stores and reads back.
     */
    @Override
    public String toString() {
        // A new Gson is built on every call and writes all fields, including the nested service
        // and resource; by Gson's default, null fields are left out.
        return new Gson().toJson(this);
    }
}
