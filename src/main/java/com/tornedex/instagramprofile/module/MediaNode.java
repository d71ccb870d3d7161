/*
 * Holds one post as Gson fills it from JSON and moves it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order. The like count is
 * flattened to a plain int, and the owner is nested as its own User parcel.
 */
package com.tornedex.instagramprofile.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One post of a profile. videoViews is meaningful only when isVideo is set.
 */
public class MediaNode implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("is_video")
    public boolean isVideo;
    @SerializedName("display_src")
    public String displaySrc;
    @SerializedName("thumbnail_src")
    public String thumbnailSrc;
    @SerializedName("video_views")
    public int videoViews;
    @SerializedName("likes")
    public Count likes;
    @SerializedName("owner")
    public User user;

    /**
     * Same order as writeToParcel.
     */
    protected MediaNode(Parcel in) {
        id = in.readString();
        isVideo = in.readByte() != 0;
        displaySrc = in.readString();
        thumbnailSrc = in.readString();
        videoViews = in.readInt();
        // Likes are rebuilt from the bare int, so after unparcelling likes is never null: a post
        // parcelled with no likes comes back as a Count of 0.
        likes = new Count(in.readInt());
        // The owner is read with User's class loader, mirroring writeParcelable in writeToParcel.
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<MediaNode> CREATOR = new Creator<MediaNode>() {
        @Override
        public MediaNode createFromParcel(Parcel in) {
            return new MediaNode(in);
        }

        @Override
        public MediaNode[] newArray(int size) {
            return new MediaNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(displaySrc);
        dest.writeString(thumbnailSrc);
        dest.writeInt(videoViews);
        dest.writeInt(likes == null ? 0 : likes.count);
        dest.writeParcelable(user, flags);
    }
}
