/*
 * Holds one page of a profile's posts as Gson fills it from JSON, and carries it between Android
 * components as a Parcelable. The Parcel constructor reads the posts, the next-page flag and the
 * cursor in exactly the order writeToParcel writes them. A field added to one must therefore be
 * added to the other at the same position.
 */
package com.tornedex.instagramprofile.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a profile's posts. getEndCursor() is what loadMore takes to fetch the page after
 * this one.
 */
public class Media implements Parcelable {

    @SerializedName("nodes")
    public ArrayList<MediaNode> nodes;
    @SerializedName("has_next_page")
    private boolean hasNextPage;
    @SerializedName("end_cursor")
    private String endCursor;

    public boolean hasNextPage() {
        return hasNextPage;
    }

    public String getEndCursor() {
        return endCursor;
    }

    protected Media(Parcel in) {
        nodes = in.createTypedArrayList(MediaNode.CREATOR);
        // The flag travels as a single byte, 1 for true and 0 for false, matching writeToParcel.
        hasNextPage = in.readByte() != 0;
        endCursor = in.readString();
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(nodes);
        dest.writeByte((byte) (hasNextPage ? 1 : 0));
        dest.writeString(endCursor);
    }
}
