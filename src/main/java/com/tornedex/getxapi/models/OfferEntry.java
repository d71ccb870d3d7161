/*
 * Gson model of one entry on the free-coin wall. Each is method compares type or flag with one
 * literal, constant first, so a null or unknown type makes every kind check false and the entry
 * matches no kind.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of the free-coin wall. type says where it leads: "cash" (Supersonic), "coin" (Fyber),
 * "survey" (NativeX), "feed" (watch a video), "tapjoy", "spin", "more_task" (our apps) or
 * "rate_us".
 */
public class OfferEntry extends BaseModel {

    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    /**
     * The reward that the entry's card shows: its coins, or for the rate-us entry the follow count
     * filled in on the device.
     */
    @SerializedName("reward_coins")
    public int rewardCoins;

    /**
     * "hot" or "new" flags the entry.
     */
    @SerializedName("flag")
    public String flag;

    public boolean isCashOffer() {
        return "cash".equals(type);
    }

    public boolean isCoinOffer() {
        return "coin".equals(type);
    }

    public boolean isPurchase() {
        return "tapjoy".equals(type);
    }

    public boolean isSurvey() {
        return "survey".equals(type);
    }

    public boolean isFeed() {
        return "feed".equals(type);
    }

    public boolean isSpin() {
        return "spin".equals(type);
    }

    public boolean isMoreTask() {
        return "more_task".equals(type);
    }

    public boolean isRateUs() {
        return "rate_us".equals(type);
    }

    /**
     * flag is independent of type, so an entry of any kind can be hot or new, but never both,
     * because flag holds one string.
     */
    public boolean isHot() {
        return "hot".equals(flag);
    }

    public boolean isNew() {
        return "new".equals(flag);
    }
}
