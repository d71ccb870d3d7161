/*
 * Holds the account state that Gson fills from JSON: a token, pending counts for likes, followers,
 * golden followers and comments, a coin balance, a set of feature flags, and lists of connected
 * accounts and services. The Parcel constructor and writeToParcel copy the same fields in the same
 * order, so the object can be passed between Android components. Every field is public and set
 * directly; no method here checks or derives a value.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GxUser implements Parcelable {

    @SerializedName("token")
    public String token;

    @SerializedName("pending_likes")
    public int pendingLikes;
    @SerializedName("pending_followers")
    public int pendingFollowers;
    @SerializedName("pending_golden_followers")
    public int pendingGoldenFollowers;
    @SerializedName("pending_comments")
    public int pendingComments;
    @SerializedName("is_vip")
    public boolean isVIP;
    @SerializedName("coins")
    public int coinCount;
    @SerializedName("is_remove_ads")
    public boolean isRemoveAds;
    @SerializedName("is_whoview_top10")
    public boolean isWhoviewTop10;
    @SerializedName("is_whoview_top20")
    public boolean isWhoviewTop20;
    @SerializedName("is_whoview_top200")
    public boolean isWhoviewTop200;
    @SerializedName("is_admirer_top10")
    public boolean isAdmirerTop10;
    @SerializedName("is_admirer_top20")
    public boolean isAdmirerTop20;
    @SerializedName("is_admirer_top200")
    public boolean isAdmirerTop200;
    @SerializedName("is_follow_engagement")
    public boolean isFollowEngagement;
    @SerializedName("is_follow_insight")
    public boolean isFollowInsight;
    @SerializedName("is_whoblock")
    public boolean isWhoBlock;
    @SerializedName("is_ghost_follower_top200")
    public boolean isGhostFollowerTop200;
    @SerializedName("is_ghost_following_top200")
    public boolean isGhostFollowingTop200;
    @SerializedName("is_repost")
    public boolean isRepost;

    //Connections
    @SerializedName("connections")
    public ArrayList<GxUserBrief> connections;

    //Services
    @SerializedName("services")
    public ArrayList<GxService> servicesData;

    public GxUser() {
    }

    /**
     * Must mirror writeToParcel field by field: the token, four ints, isVIP as a byte, coinCount
     * as an int, thirteen flag bytes, then the two lists. Reading one item out of place shifts
     * every later value.
     */
    protected GxUser(Parcel in) {

        token = in.readString();

        pendingLikes = in.readInt();
        pendingFollowers = in.readInt();
        pendingGoldenFollowers = in.readInt();
        pendingComments = in.readInt();
        // Booleans are stored as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isVIP = in.readByte() != 0;
        coinCount = in.readInt();
        isRemoveAds = in.readByte() != 0;
        isWhoviewTop10 = in.readByte() != 0;
        isWhoviewTop20 = in.readByte() != 0;
        isWhoviewTop200 = in.readByte() != 0;
        isAdmirerTop10 = in.readByte() != 0;
        isAdmirerTop20 = in.readByte() != 0;
        isAdmirerTop200 = in.readByte() != 0;
        isFollowEngagement = in.readByte() != 0;
        isFollowInsight = in.readByte() != 0;
        isWhoBlock = in.readByte() != 0;
        isGhostFollowerTop200 = in.readByte() != 0;
        isGhostFollowingTop200 = in.readByte() != 0;
        isRepost = in.readByte() != 0;

        // readList appends into the list it is given, so a fresh list is made first and both
        // fields are non-null after unparcelling. The class loaders let the elements be rebuilt as
        // GxUserBrief and GxService.
        connections = new ArrayList<>();
        in.readList(connections, GxUserBrief.class.getClassLoader());

        servicesData = new ArrayList<>();
        in.readList(servicesData, GxService.class.getClassLoader());
    }

    public static final Creator<GxUser> CREATOR = new Creator<GxUser>() {
        @Override
        public GxUser createFromParcel(Parcel in) {
            return new GxUser(in);
        }

        @Override
        public GxUser[] newArray(int size) {
            return new GxUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeInt(pendingLikes);
        dest.writeInt(pendingFollowers);
        dest.writeInt(pendingGoldenFollowers);
        dest.writeInt(pendingComments);
        // isVIP sits between the pending counts and coinCount, so its byte lies between ints; keep
        // this slot in line with the reader.
        dest.writeByte((byte) (isVIP ? 1 : 0));
        dest.writeInt(coinCount);
        dest.writeByte((byte) (isRemoveAds ? 1 : 0));
        dest.writeByte((byte) (isWhoviewTop10 ? 1 : 0));
        dest.writeByte((byte) (isWhoviewTop20 ? 1 : 0));
        dest.writeByte((byte) (isWhoviewTop200 ? 1 : 0));
        dest.writeByte((byte) (isAdmirerTop10 ? 1 : 0));
        dest.writeByte((byte) (isAdmirerTop20 ? 1 : 0));
        dest.writeByte((byte) (isAdmirerTop200 ? 1 : 0));
        dest.writeByte((byte) (isFollowEngagement ? 1 : 0));
        dest.writeByte((byte) (isFollowInsight ? 1 : 0));
        dest.writeByte((byte) (isWhoBlock ? 1 : 0));
        dest.writeByte((byte) (isGhostFollowerTop200 ? 1 : 0));
        dest.writeByte((byte) (isGhostFollowingTop200 ? 1 : 0));
        dest.writeByte((byte) (isRepost ? 1 : 0));
        // writeList stores each element together with its type, and readList uses that to rebuild
        // it with the loader passed in the constructor.
        dest.writeList(connections);
        dest.writeList(servicesData);
    }
}
