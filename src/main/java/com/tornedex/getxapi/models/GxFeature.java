/*
 * Gson model of a feature rule: an enabled flag, a delay in seconds, and a list of events, each
 * pairing a key with a required count.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A feature that turns on once every event has been counted often enough and delaySeconds have
 * passed since the first start.
 */
public class GxFeature extends BaseModel {

    @SerializedName("enabled")
    public boolean enabled;
    @SerializedName("delay_seconds")
    public long delaySeconds;
    @SerializedName("events")
    public ArrayList<Event> events;

    public boolean isValid() {
        // True when the events key was present and the delay is not negative; the enabled flag is
        // not checked here.
        return events != null && delaySeconds >= 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Event {
        @SerializedName("key")
        public String key;
        @SerializedName("count")
        public int count;
    }
}
