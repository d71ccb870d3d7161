/*
 * Every response class extends this, so Gson fills meta whatever the data type.
 */
package com.tornedex.getxapi.models.response;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.Meta;

/**
 * Every answer carries a meta block; an error answer carries only that.
 */
public class BaseResponse {

    @SerializedName("meta")
    public Meta meta;
}
