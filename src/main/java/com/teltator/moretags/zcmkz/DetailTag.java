/*
 * Holds one tag entry as a kind/detail string pair that Gson maps from JSON by its serialized
 * names and that Android can pass between components as a Parcelable. Equality compares both
 * strings, which favorites lookups rely on.
 */
package com.teltator.moretags.zcmkz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DetailTag implements Parcelable {
    public static final int TYPE_SELF = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_TITLE = 2;
    @SerializedName("detailKind")
    public String detailKind;
    @SerializedName("detail")
    public String detail;
    public int otherType;

    public DetailTag(String detailKind, String detail) {
        this.detailKind = detailKind;
        this.detail = detail;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DetailTag)) return false;
        // Both fields must be non-null and equal, so a tag with a null detail or detailKind never
        // equals anything, not even itself, and can't be found by contains or remove.
        return detail != null && detail.equals(((DetailTag) o).detail) && detailKind != null && detailKind.equals(((DetailTag) o).detailKind);
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; changing one order
     * without the other swaps kind and detail.
     */
    protected DetailTag(Parcel in) {
        detailKind = in.readString();
        detail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detailKind);
        dest.writeString(detail);
    }

    public static final Creator<DetailTag> CREATOR = new Creator<DetailTag>() {
        @Override
        public DetailTag createFromParcel(Parcel in) {
            return new DetailTag(in);
        }

        @Override
        public DetailTag[] newArray(int size) {
            return new DetailTag[size];
        }
    };
}
