/*
 * Holds four strings mapped to snake_case JSON keys; it does not extend BaseModel, so it cannot
 * serve as ApiResult.errorData.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, saved by GetXApi after a successful login and sent with each order.
 */
public class UserCredential {

    @SerializedName("order_prefix")
    public String orderPrefix;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("username")
    public String username;
}
