/*
 * Describes an account as Gson fills it from JSON and passes it between components as a
 * Parcelable. The same class serves a full profile and a post's owner, where only id is filled.
 * Each count is flattened to a plain int on write and rebuilt as a new Count on read, so the eight
 * values must be read in the order they are written.
 */
package com.tornedex.instagramprofile.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An account as the profile server describes it. A media owner carries only its id.
 */
public class User implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("username")
    public String username;
    @SerializedName("full_name")
    public String fullName;
    @SerializedName("profile_pic_url")
    public String profilePicUrl;
    @SerializedName("is_private")
    public boolean isPrivate;

    /**
     * Followers, followed accounts and posts.
     */
    @SerializedName("followed_by")
    public Count followBy;
    @SerializedName("follows")
    public Count follows;
    @SerializedName("media")
    public Count media;

    /**
     * Same order as writeToParcel. A count that was missing comes back as zero.
     */
    protected User(Parcel in) {
        id = in.readString();
        username = in.readString();
        fullName = in.readString();
        profilePicUrl = in.readString();
        // isPrivate is one byte, 1 for true, as writeToParcel stores it.
        isPrivate = in.readByte() != 0;
        followBy = new Count(in.readInt());
        follows = new Count(in.readInt());
        media = new Count(in.readInt());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(fullName);
        dest.writeString(profilePicUrl);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        // A null count is written as 0 so the reader always finds an int here; for a post's owner,
        // which carries no counts, all three go out as 0.
        dest.writeInt(followBy == null ? 0 : followBy.count);
        dest.writeInt(follows == null ? 0 : follows.count);
        dest.writeInt(media == null ? 0 : media.count);
    }
}
