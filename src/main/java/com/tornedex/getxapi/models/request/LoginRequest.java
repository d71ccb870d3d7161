package com.tornedex.getxapi.models.request;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUserBrief;

/**
 * Login body: the base request fields plus the user's brief, under the key brief.
 */
public class LoginRequest extends BaseRequest {

    @SerializedName("brief")
    public GxUserBrief brief;
}
