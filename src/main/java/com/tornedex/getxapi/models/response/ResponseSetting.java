package com.tornedex.getxapi.models.response;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.SettingConfig;

/**
 * Setting answer: data is parsed into a SettingConfig, and is null when the key is missing.
 */
public class ResponseSetting extends BaseResponse {

    @SerializedName("data")
    public SettingConfig gxSetting;
}
