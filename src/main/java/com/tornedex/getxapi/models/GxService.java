/*
 * Gson parses it from the setting's service lists, and screens pass it to each other as a
 * Parcelable. Each is method tests service against one literal, so at most one is true, and an
 * unknown or null service makes all of them false. The Parcel constructor and writeToParcel must
 * keep the same field order and types, so a new field has to go in at the same place in both.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An offer of the settings: what it brings (service: follower, golden_follower, like, view,
 * comment, coin or offerwall) and how it is paid (type: "iap" from the store, else with coins).
 */
public class GxService extends BaseModel implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("service")
    public String service;

    /**
     * Coins the offer costs.
     */
    @SerializedName("price")
    public int price;

    /**
     * How many followers, likes, views or comments it brings.
     */
    @SerializedName("amount")
    public int amount;

    /**
     * Coins that a coin package adds.
     */
    @SerializedName("coins")
    public int coins;
    @SerializedName("discount")
    public int discount;
    @SerializedName("best_deal")
    public boolean bestDeal;
    @SerializedName("product")
    public GxIap product;

    /**
     * Gson and plain code use this no-argument constructor; the Parcel constructor serves only
     * CREATOR.
     */
    public GxService() {
    }

    public boolean needsPurchase() {
        // The literal comes first so that a null type returns false instead of throwing; the is
        // methods below use the same pattern.
        return "iap".equals(type);
    }

    public boolean isFollowService() {
        return "follower".equals(service);
    }

    public boolean isGoldenFollower() {
        return "golden_follower".equals(service);
    }

    public boolean isLikeService() {
        return "like".equals(service);
    }

    public boolean isViewService() {
        return "view".equals(service);
    }

    public boolean isCommentService() {
        return "comment".equals(service);
    }

    public boolean isCoinPackage() {
        return "coin".equals(service);
    }

    public boolean isOfferWall() {
        return "offerwall".equals(service);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected GxService(Parcel in) {
        id = in.readString();
        type = in.readString();
        service = in.readString();
        price = in.readInt();
        amount = in.readInt();
        coins = in.readInt();
        discount = in.readInt();
        // bestDeal travels as one byte, 1 for true; any non-zero byte reads back as true.
        bestDeal = in.readByte() != 0;
        // product is nested and needs GxIap's class loader to be rebuilt; a product written as
        // null reads back as null.
        product = in.readParcelable(GxIap.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild a GxService from a Parcel, for example
     * from an Intent extra or from fragment arguments.
     */
    public static final Creator<GxService> CREATOR = new Creator<GxService>() {
        @Override
        public GxService createFromParcel(Parcel in) {
            return new GxService(in);
        }

        @Override
        public GxService[] newArray(int size) {
            return new GxService[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(service);
        dest.writeInt(price);
        dest.writeInt(amount);
        dest.writeInt(coins);
        dest.writeInt(discount);
        dest.writeByte((byte) (bestDeal ? 1 : 0));
        // flags is passed on so that the nested product is written under the same conditions.
        dest.writeParcelable(product, flags);
    }
}
