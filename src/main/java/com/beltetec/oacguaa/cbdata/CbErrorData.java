/*
 * Carries a server error reply as two strings, error and error_description. It is built from JSON
 * by parseJsonData and passed between components as a Parcelable.
 */
package com.beltetec.oacguaa.cbdata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：统一错误的 结构
 */

public class CbErrorData implements Parcelable {
    /**
     * Both fields stay null until they are set, parsed or unparcelled. The no-argument constructor
     * leaves them null.
     */
    private String error;
    private String error_description;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public CbErrorData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes error first and then error_description, matching the read order of the Parcel
        // constructor. A null field round-trips as null.
        dest.writeString(this.error);
        dest.writeString(this.error_description);
    }

    protected CbErrorData(Parcel in) {
        this.error = in.readString();
        this.error_description = in.readString();
    }

    public static final Creator<CbErrorData> CREATOR = new Creator<CbErrorData>() {
        @Override
        public CbErrorData createFromParcel(Parcel source) {
            return new CbErrorData(source);
        }

        @Override
        public CbErrorData[] newArray(int size) {
            return new CbErrorData[size];
        }
    };

    /**
     * Both keys must be present, or the JSONException is caught and null is returned. A reply that
     * has only error is rejected, not half filled.
     */
    public static CbErrorData parseJsonData(Object object) {
        CbErrorData object_data = null;
        try {
            // Any text that is not a JSON object also ends in the caught exception and a null
            // result.
            JSONObject jsonObject = new JSONObject(object.toString());
            object_data = new CbErrorData();
            object_data.setError(jsonObject.getString("error"));
            object_data.setError_description(jsonObject.getString("error_description"));
        } catch (JSONException e) {
            object_data = null;
        }
        return object_data;
    }

    @Override
    public String toString() {
        return "CbErrorData{" +
                "error='" + error + '\'' +
                ", error_description='" + error_description + '\'' +
                '}';
    }

}
