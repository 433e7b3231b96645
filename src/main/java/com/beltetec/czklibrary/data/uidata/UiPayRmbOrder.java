/*
 * Carries one payable amount and its unit label, and it can cross Android component boundaries as
 * a Parcelable.
 */
package com.beltetec.czklibrary.data.uidata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An amount to pay and its unit.
 */
public class UiPayRmbOrder implements Parcelable {
    /**
     * Stored as a long and written with writeLong. No unit conversion happens here; the unit
     * string simply travels alongside the value.
     */
    private long value;
    private String unit;

    public UiPayRmbOrder() {
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // value is written before unit, and the Parcel constructor reads them in the same order,
        // so changing the order on only one side breaks decoding.
        dest.writeLong(this.value);
        dest.writeString(this.unit);
    }

    protected UiPayRmbOrder(Parcel in) {
        this.value = in.readLong();
        this.unit = in.readString();
    }

    public static final Creator<UiPayRmbOrder> CREATOR = new Creator<UiPayRmbOrder>() {
        @Override
        public UiPayRmbOrder createFromParcel(Parcel source) {
            return new UiPayRmbOrder(source);
        }

        @Override
        public UiPayRmbOrder[] newArray(int size) {
            return new UiPayRmbOrder[size];
        }
    };
}
