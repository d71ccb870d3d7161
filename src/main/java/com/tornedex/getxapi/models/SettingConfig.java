/*
 * Gson model of the whole setting answer: five GxService lists, the rate task, the offer-wall
 * keys, extra tasks, features and free-coin entries. A key missing from the JSON leaves its field
 * null, or false in the case of featureEnabled.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The app's setting, from the server or, until it answers, from assets/GetXSetting.json. The
 * service lists: offers (followers), tasks (golden followers), surveys (likes), feeds (views) and
 * feedList (coin packages).
 */
public class SettingConfig extends BaseModel {

    @SerializedName("feature_enabled")
    public boolean featureEnabled;
    @SerializedName("offers")
    public ArrayList<GxService> offers;
    @SerializedName("tasks")
    public ArrayList<GxService> tasks;
    @SerializedName("surveys")
    public ArrayList<GxService> surveys;
    @SerializedName("feeds")
    public ArrayList<GxService> feeds;
    @SerializedName("feed_list")
    public ArrayList<GxService> feedList;
    /**
     * The rate-us task is a full GxTask, so its reward and followCount come with it.
     */
    @SerializedName("rate_config")
    public GxTask rateConfig;
    @SerializedName("app_config")
    public AppConfig appConfig;
    @SerializedName("task_list")
    public ArrayList<GxTask> taskList;
    @SerializedName("self_offer_config")
    public SelfOfferConfig selfOfferConfig;
    @SerializedName("features")
    public ArrayList<GxFeature> features;
    @SerializedName("offer_entries")
    public ArrayList<OfferEntry> offerEntries;
}
