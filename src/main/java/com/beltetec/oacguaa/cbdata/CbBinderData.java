/*
 * Records which of five account kinds (phone, email, QQ, WeChat, Sina) are bound. It is filled
 * from a JSON reply by parseJsonData, can be copied or cleared in place, and is passed between
 * Android components as a Parcelable. Every flag starts false.
 */
package com.beltetec.oacguaa.cbdata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：账号绑定状态结构
 */

public class CbBinderData implements Parcelable {
    private boolean phone = false;
    private boolean email = false;
    private boolean qq = false;
    private boolean wechat = false;
    private boolean sina = false;

    public CbBinderData() {

    }

    /**
     * Reads one byte per flag in the same order writeToParcel writes them. Changing either order
     * without the other would swap flags between components.
     */
    protected CbBinderData(Parcel in) {
        phone = in.readByte() != 0;
        email = in.readByte() != 0;
        qq = in.readByte() != 0;
        wechat = in.readByte() != 0;
        sina = in.readByte() != 0;
    }

    public static final Creator<CbBinderData> CREATOR = new Creator<CbBinderData>() {
        @Override
        public CbBinderData createFromParcel(Parcel in) {
            return new CbBinderData(in);
        }

        @Override
        public CbBinderData[] newArray(int size) {
            return new CbBinderData[size];
        }
    };

    public boolean isPhone() {
        return phone;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isSina() {
        return sina;
    }

    public void setSina(boolean sina) {
        this.sina = sina;
    }

    @Override
    public String toString() {
        return "CbBinderData{" +
                "phone=" + phone +
                ", email=" + email +
                ", qq=" + qq +
                ", wechat=" + wechat +
                ", sina=" + sina +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 for true and 0 for false. The reading side treats any
        // non-zero byte as true.
        dest.writeByte((byte) (phone ? 1 : 0));
        dest.writeByte((byte) (email ? 1 : 0));
        dest.writeByte((byte) (qq ? 1 : 0));
        dest.writeByte((byte) (wechat ? 1 : 0));
        dest.writeByte((byte) (sina ? 1 : 0));
    }

    /**
     * Parses the string form of object as a JSON object. All five keys must be present and
     * boolean, although org.json also accepts the strings "true" and "false". Otherwise the
     * JSONException is caught and null is returned instead of a partly filled object.
     */
    public static CbBinderData parseJsonData(Object object) {
        CbBinderData object_data = null;
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            object_data = new CbBinderData();
            object_data.setPhone(jsonObject.getBoolean("phone"));
            object_data.setEmail(jsonObject.getBoolean("email"));
            object_data.setQq(jsonObject.getBoolean("qq"));
            object_data.setWechat(jsonObject.getBoolean("wechat"));
            object_data.setSina(jsonObject.getBoolean("sina"));
        } catch (JSONException e) {
            object_data = null;
        }
        return object_data;
    }

    /**
     * Overwrites this instance's flags one field at a time, so anyone holding this reference sees
     * the new values. A null source leaves it unchanged.
     */
    public void copy(CbBinderData data) {
        if (data != null) {
            setPhone(data.isPhone());
            setEmail(data.isEmail());
            setQq(data.isQq());
            setWechat(data.isWechat());
            setSina(data.isSina());
        }
    }

    /**
     * Returns the object to the same all-false state as a new instance.
     */
    public void reset() {
        setPhone(false);
        setEmail(false);
        setQq(false);
        setWechat(false);
        setSina(false);
    }
}
