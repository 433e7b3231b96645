/*
 * Holds the five fields of a token reply. It is parsed from JSON by parseJsonData, updated in
 * place with copy, cleared with reset, and passed between components as a Parcelable. Strings
 * start empty and expires_in starts at 0, which is the same state reset restores.
 */
package com.beltetec.oacguaa.cbdata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：令牌结构
 */

public class CbTokenData implements Parcelable {
    private String access_token = "";

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getJti() {
        return jti;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    /**
     * These fields are declared after the accessors but are still initialised before any
     * constructor body runs. As a result, the no-argument constructor never yields null strings.
     */
    private String token_type = "";
    private int expires_in = 0;
    private String scope = "";
    private String jti = "";

    public CbTokenData() {

    }

    /**
     * Reads access_token, token_type, expires_in, scope and jti in that order, matching
     * writeToParcel. expires_in is the only int, so a mismatched order corrupts every later field.
     */
    protected CbTokenData(Parcel in) {
        access_token = in.readString();
        token_type = in.readString();
        expires_in = in.readInt();
        scope = in.readString();
        jti = in.readString();
    }

    public static final Creator<CbTokenData> CREATOR = new Creator<CbTokenData>() {
        @Override
        public CbTokenData createFromParcel(Parcel in) {
            return new CbTokenData(in);
        }

        @Override
        public CbTokenData[] newArray(int size) {
            return new CbTokenData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.access_token);
        dest.writeString(this.token_type);
        dest.writeInt(this.expires_in);
        dest.writeString(this.scope);
        dest.writeString(this.jti);
    }

    /**
     * All five keys are required, and expires_in must read as an int. Any JSONException gives null
     * rather than a partly filled token, so callers must check the result for null.
     */
    public static CbTokenData parseJsonData(Object object) {
        CbTokenData object_data = null;
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            object_data = new CbTokenData();
            object_data.setAccess_token(jsonObject.getString("access_token"));
            object_data.setToken_type(jsonObject.getString("token_type"));
            object_data.setExpires_in(jsonObject.getInt("expires_in"));
            object_data.setScope(jsonObject.getString("scope"));
            object_data.setJti(jsonObject.getString("jti"));
        } catch (JSONException e) {
            object_data = null;
        }
        return object_data;
    }

    /**
     * Copies one field at a time into this instance, so existing holders of the reference see the
     * new token. A null source changes nothing.
     */
    public void copy(CbTokenData data) {
        if (data != null) {
            setAccess_token(data.getAccess_token());
            setExpires_in(data.getExpires_in());
            setJti(data.getJti());
            setScope(data.getScope());
            setToken_type(data.getToken_type());
        }
    }

    /**
     * After this call, getAccess_token returns an empty string, not null.
     */
    public void reset() {
        setAccess_token("");
        setExpires_in(0);
        setJti("");
        setScope("");
        setToken_type("");
    }
}
