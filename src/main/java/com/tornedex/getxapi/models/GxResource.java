/*
 * Holds one media or user item, which Gson fills from keys such as media_id and profile_pic_url,
 * and copies it to and from a Parcel. Media and user fields share this one class, and the data
 * decides which of them are filled. initialCount is kept as a string, and mediaType is the only
 * numeric field. GxResourceMedia and GxResourceUser reuse this parcel layout unchanged.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GxResource extends BaseModel implements Parcelable {

    //user info
    @SerializedName("full_name")
    public String fullName;

    //media info
    @SerializedName("media_id")
    public String mediaId;
    @SerializedName("media_type")
    public int mediaType;

    //user info
    @SerializedName("user_id")
    public String userId;
    @SerializedName("username")
    public String username;

    //media info
    @SerializedName("image_thumb")
    public String imageThumb;
    @SerializedName("image_low")
    public String imageLow;
    @SerializedName("image_high")
    public String imageHigh;

    //user info
    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @SerializedName("initial_count")
    public String initialCount;

    public GxResource() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. mediaType is the only int.
     */
    protected GxResource(Parcel in) {
        fullName = in.readString();
        mediaId = in.readString();
        mediaType = in.readInt();
        userId = in.readString();
        username = in.readString();
        imageThumb = in.readString();
        imageLow = in.readString();
        imageHigh = in.readString();
        profilePicUrl = in.readString();
        initialCount = in.readString();
    }

    /**
     * Builds plain GxResource objects. The subclasses declare their own CREATOR so their parcels
     * come back as the subclass type.
     */
    public static final Creator<GxResource> CREATOR = new Creator<GxResource>() {
        @Override
        public GxResource createFromParcel(Parcel in) {
            return new GxResource(in);
        }

        @Override
        public GxResource[] newArray(int size) {
            return new GxResource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten values in a fixed order, with the third, mediaType, as an int. The Parcel
        // constructor and both subclasses depend on this exact sequence, so a new field must be
        // added at the same position in both methods.
        dest.writeString(fullName);
        dest.writeString(mediaId);
        dest.writeInt(mediaType);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(imageThumb);
        dest.writeString(imageLow);
        dest.writeString(imageHigh);
        dest.writeString(profilePicUrl);
        dest.writeString(initialCount);
    }
}
