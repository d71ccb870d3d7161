/*
 * Marks a GxResource as a user item. It adds no fields and parcels exactly like its parent.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GxResourceUser extends GxResource implements Parcelable {

    public GxResourceUser() {
    }

    protected GxResourceUser(Parcel in) {
        super(in);
    }

    /**
     * Returns GxResourceUser instances, so a parcelled user item comes back as this subclass. The
     * fields are read by GxResource's constructor.
     */
    public static final Creator<GxResourceUser> CREATOR = new Creator<GxResourceUser>() {
        @Override
        public GxResourceUser createFromParcel(Parcel in) {
            return new GxResourceUser(in);
        }

        @Override
        public GxResourceUser[] newArray(int size) {
            return new GxResourceUser[size];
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
