/*
 * Subclasses inherit these seven string fields, so every request body carries them beside its own
 * keys. Gson writes inherited fields too, and leaves out any field that is null.
 */
package com.tornedex.getxapi.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Device and app fields that GetXApi fills into every request body.
 */
public class BaseRequest {

    @SerializedName("platform")
    public String platform;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("system_version")
    public String systemVersion;
    @SerializedName("device_model")
    public String deviceModel;
    @SerializedName("lang")
    public String lang;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("request_id")
    public String requestId;
}
