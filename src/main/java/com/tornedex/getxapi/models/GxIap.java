/*
 * Holds an in-app purchase item: a product id and a price, both kept as strings that Gson fills
 * from product_id and price. It can be passed between Android components through a Parcel.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GxIap extends BaseModel implements Parcelable {

    @SerializedName("product_id")
    public String productId;
    @SerializedName("price")
    public String price;

    public GxIap() {
    }

    /**
     * Reads productId then price, the order writeToParcel writes them. Changing one method without
     * the other swaps the two fields.
     */
    protected GxIap(Parcel in) {
        productId = in.readString();
        price = in.readString();
    }

    public static final Creator<GxIap> CREATOR = new Creator<GxIap>() {
        @Override
        public GxIap createFromParcel(Parcel in) {
            return new GxIap(in);
        }

        @Override
        public GxIap[] newArray(int size) {
            return new GxIap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GxIap{" +
                "productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(price);
    }
}
