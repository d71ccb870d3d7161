/*
 * Carries the status block of an API response: a numeric code plus an error type and message,
 * mapped by Gson from code, error_type and error_message, and Parcelable so it can travel in
 * Intents or Bundles.
 */
package com.tornedex.getxapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Meta implements Parcelable {
    @SerializedName("code")
    public int code;

    @SerializedName("error_type")
    public String errorType;
    @SerializedName("error_message")
    public String errorMessage;

    public Meta() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.errorType);
        dest.writeString(this.errorMessage);
    }

    /**
     * Reads int, string, string in exactly the order writeToParcel writes them.
     */
    protected Meta(Parcel in) {
        this.code = in.readInt();
        this.errorType = in.readString();
        this.errorMessage = in.readString();
    }

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel source) {
            return new Meta(source);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
