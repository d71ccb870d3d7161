/*
 * Gson model of a reward task whose type decides its kind. isRateUsTask uses a constant-first
 * comparison, so a null or unknown type is simply not rate-us.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * A task that earns a reward: installing and opening an app (packageName, url), or rating this
 * app (type "rate_us"), which also brings followCount followers.
 */
public class GxTask extends BaseModel {

    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName("tip")
    public String tip;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("reward")
    public int reward;
    @SerializedName("url")
    public String url;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("follow_count")
    public int followCount;

    public boolean isRateUsTask() {
        return "rate_us".equals(type);
    }

    /**
     * Equality goes by id, so a task read back from its stored record matches the listed one.
     */
    @Override
    public boolean equals(Object o) {
        // Two tasks are equal only when both ids are non-null and the same string, so "7" matches
        // "7"; a task whose id is null equals nothing, not even itself.
        return o instanceof GxTask && id != null && id.equals(((GxTask) o).id);
    }
}
