/*
 * Marks a GxResource as a media item. It adds no fields and parcels exactly like its parent.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;

public class GxResourceMedia extends GxResource {

    public GxResourceMedia() {
    }

    protected GxResourceMedia(Parcel in) {
        super(in);
    }

    /**
     * Returns GxResourceMedia instances, so a parcelled media item comes back as this subclass.
     * GxResource's constructor reads its fields.
     */
    public static final Creator<GxResourceMedia> CREATOR = new Creator<GxResourceMedia>() {
        @Override
        public GxResourceMedia createFromParcel(Parcel in) {
            return new GxResourceMedia(in);
        }

        @Override
        public GxResourceMedia[] newArray(int size) {
            return new GxResourceMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
