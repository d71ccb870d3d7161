/*
 * Holds a short profile of a connected account. Gson maps the JSON keys, but a default Gson skips
 * the fields marked transient, and the parcel methods leave them out. So only isPrivate,
 * isVerified, masterId, userId, username and fullname survive a Parcel round trip. toSortedMap
 * builds a key-ordered string map of selected fields, and toString lists every field, transient
 * ones included.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;

public class GxUserBrief extends BaseModel implements Parcelable {

    @SerializedName("is_private")
    public boolean isPrivate;
    @SerializedName("is_verified")
    public boolean isVerified;

    @SerializedName("master_id")
    public String masterId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("username")
    public String username;
    @SerializedName("full_name")
    public String fullname;

    /**
     * Being transient, this is neither read from nor written to JSON by a default Gson and is not
     * parcelled, so it keeps only what code assigns. The same holds for every transient field
     * below.
     */
    @SerializedName("profile_pic_url")
    public transient String profilePicUrl;

    @SerializedName("biography")
    public transient String biography;
    @SerializedName("media_count")
    public transient int mediaCount;
    @SerializedName("following_count")
    public transient int followingCount;
    @SerializedName("follower_count")
    public transient int followerCount;

    @SerializedName("is_connected_first")
    public transient boolean isConnectedFirst;

    @SerializedName("category")
    public transient ArrayList<String> category;

    @SerializedName("coins")
    public transient int coins;

    public GxUserBrief() {
    }

    /**
     * Reads two flag bytes then four strings, matching writeToParcel. The transient fields come
     * back as defaults: null, 0 or false.
     */
    protected GxUserBrief(Parcel in) {
        isPrivate = in.readByte() != 0;
        isVerified = in.readByte() != 0;
        masterId = in.readString();
        userId = in.readString();
        username = in.readString();
        fullname = in.readString();
    }

    public static final Parcelable.Creator<GxUserBrief> CREATOR = new Parcelable.Creator<GxUserBrief>() {
        @Override
        public GxUserBrief createFromParcel(Parcel in) {
            return new GxUserBrief(in);
        }

        @Override
        public GxUserBrief[] newArray(int size) {
            return new GxUserBrief[size];
        }
    };

    /**
     * Keys are ordered by String.compareTo, the same as natural order, so iteration gives
     * full_name, is_private, master_id, profile_pic_url, user_id, username. isPrivate becomes "1"
     * or "0". isVerified and every transient field except profilePicUrl are left out. A null field
     * is stored as a null value, which TreeMap accepts.
     */
    public TreeMap<String, String> toSortedMap() {

        TreeMap<String, String> sortedMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        sortedMap.put("is_private", isPrivate ? "1" : "0");
        sortedMap.put("master_id", masterId);
        sortedMap.put("user_id", userId);
        sortedMap.put("username", username);
        sortedMap.put("full_name", fullname);
        sortedMap.put("profile_pic_url", profilePicUrl);

        return sortedMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GxUserBrief{" +
                "isPrivate=" + isPrivate +
                ", isVerified=" + isVerified +
                ", masterId='" + masterId + '\'' +
                ", userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", fullname='" + fullname + '\'' +
                ", profilePicUrl='" + profilePicUrl + '\'' +
                ", biography='" + biography + '\'' +
                ", mediaCount=" + mediaCount +
                ", followingCount=" + followingCount +
                ", followerCount=" + followerCount +
                ", isConnectedFirst=" + isConnectedFirst +
                ", category=" + category +
                ", coins=" + coins +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the six fields that are not transient, in the order the Parcel constructor
        // reads them.
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeString(masterId);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(fullname);
    }
}
