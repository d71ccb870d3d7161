package com.tornedex.getxapi.models.response;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUser;

/**
 * Login answer. isSuccess needs meta code 200 and a non-null user in data, so a missing meta
 * counts as failure.
 */
public class ResponseLogin extends BaseResponse {

    @SerializedName("data")
    public GxUser gsUser;

    public boolean isSuccess() {
        return meta != null && meta.code == 200 && gsUser != null;
    }
}
