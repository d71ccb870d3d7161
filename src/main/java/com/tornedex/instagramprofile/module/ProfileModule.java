/*
 * Pairs an account with one page of its posts, as Gson fills it from the profile server's answer,
 * and passes the pair between components as a Parcelable. Both parts are nested parcels, each
 * written and read by its own class, user first and media second on both sides.
 */
package com.tornedex.instagramprofile.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A profile as the profile server answers it: the account and one page of its posts. A private
 * account comes with no media.
 */
public class ProfileModule implements Parcelable {

    @SerializedName("user")
    private User user;
    @SerializedName("media")
    private Media media;

    public User getUser() {
        return user;
    }

    public Media getMedia() {
        return media;
    }

    /**
     * The cursor after this page, or null when there is no media.
     */
    public String getNextCursor() {
        // The null check means a private account yields a null cursor instead of an exception.
        return media == null ? null : media.getEndCursor();
    }

    protected ProfileModule(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        // A null media, as a private account has, is written as a null marker and read back as
        // null.
        media = in.readParcelable(Media.class.getClassLoader());
    }

    public static final Creator<ProfileModule> CREATOR = new Creator<ProfileModule>() {
        @Override
        public ProfileModule createFromParcel(Parcel in) {
            return new ProfileModule(in);
        }

        @Override
        public ProfileModule[] newArray(int size) {
            return new ProfileModule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeParcelable(media, flags);
    }
}
