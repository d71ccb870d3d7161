/*
 * Parcelable record of a delivery notice: transaction id, arrival type, a count, an image URL,
 * coins and alert text. The Parcel constructor and writeToParcel must handle the fields in exactly
 * the same order, or every value after a mismatch is read into the wrong field.
 */
package com.teltator.chasing.buy;

import android.os.Parcel;
import android.os.Parcelable;

public class PushInfo implements Parcelable {
    public String transactionId;
    public ArrivalType type;
    public int gxCount;
    public String imgUrl;
    public int coins;
    public String alert;

    public static enum ArrivalType {
        TYPE_FOLLOWER, TYPE_GOLDEN_FOLLOWER, TYPE_LIKE_IMAGE, TYPE_LIKE_VIDEO, TYPE_VIEW, TYPE_COMMENT, TYPE_OFFER_WALL
    }


    public PushInfo() {
    }

    protected PushInfo(Parcel in) {
        this.transactionId = in.readString();
        int tmpType = in.readInt();
        // A stored -1 means no type; any other value is used as an index into ArrivalType. For
        // example, a stored 2 becomes TYPE_LIKE_IMAGE, so the writer and the reader must share the
        // same constant order.
        this.type = tmpType == -1 ? null : ArrivalType.values()[tmpType];
        this.gxCount = in.readInt();
        this.imgUrl = in.readString();
        this.coins = in.readInt();
        this.alert = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionId);
        // Mirrors the read: a null type is written as -1, otherwise as its ordinal.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.gxCount);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.coins);
        dest.writeString(this.alert);
    }

    public static final Parcelable.Creator<PushInfo> CREATOR = new Parcelable.Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };
}
