/*
 * Describes one seminar tab by its title and the name of the config that lists its catalogs, and
 * it can pass between Android components as a Parcelable.
 */
package com.beltetec.czklibrary.data.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A seminar tab: its title and the config that lists its catalogs.
 */
public class UiSeminarData implements Parcelable {
    private String name;
    private String config_name;

    public UiSeminarData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfig_name() {
        return config_name;
    }

    public void setConfig_name(String config_name) {
        this.config_name = config_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.config_name);
    }

    protected UiSeminarData(Parcel in) {
        this.name = in.readString();
        this.config_name = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, or arrays of them, from a Parcel.
     */
    public static final Creator<UiSeminarData> CREATOR = new Creator<UiSeminarData>() {
        @Override
        public UiSeminarData createFromParcel(Parcel source) {
            return new UiSeminarData(source);
        }

        @Override
        public UiSeminarData[] newArray(int size) {
            return new UiSeminarData[size];
        }
    };
}
