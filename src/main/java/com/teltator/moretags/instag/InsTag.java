/*
 * Parcelable group of DetailTag entries under a kind string, with a selected flag. writeToParcel
 * writes kind then content, and the parcel constructor reads them back in that order through
 * DetailTag.CREATOR; selected is not parcelled, so a copy rebuilt from a parcel has it false.
 * Equality depends on kind alone.
 */
package com.teltator.moretags.instag;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltator.moretags.zcmkz.DetailTag;

import java.util.List;

public class InsTag implements Parcelable {
    public String kind;
    public List<DetailTag> content;
    public boolean selected;

    protected InsTag(Parcel in) {
        kind = in.readString();
        content = in.createTypedArrayList(DetailTag.CREATOR);
    }

    public InsTag(String kind, List<DetailTag> content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // A null kind on the other object returns false, so an InsTag with a null kind equals
        // nothing, not even itself.
        if (obj == null || !(obj instanceof InsTag) || ((InsTag) obj).kind == null) {
            return false;
        } else {
            return ((InsTag) obj).kind.equals(this.kind);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind);
        dest.writeTypedList(content);
    }

    public static final Creator<InsTag> CREATOR = new Creator<InsTag>() {
        @Override
        public InsTag createFromParcel(Parcel in) {
            return new InsTag(in);
        }

        @Override
        public InsTag[] newArray(int size) {
            return new InsTag[size];
        }
    };
}
