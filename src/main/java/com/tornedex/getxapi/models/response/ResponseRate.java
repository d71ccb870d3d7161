package com.tornedex.getxapi.models.response;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUser;

/**
 * Task report answer that carries the updated user as data, which is null when the key is absent.
 */
public class ResponseRate extends BaseResponse {

    @SerializedName("data")
    public GxUser gxUser;
}
