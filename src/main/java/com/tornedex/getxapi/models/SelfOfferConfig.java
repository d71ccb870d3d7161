/*
 * Gson model holding a single url, read from the url key.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * Another app that users are sent to instead of ordering here.
 */
public class SelfOfferConfig extends BaseModel {

    @SerializedName("url")
    public String url;
}
