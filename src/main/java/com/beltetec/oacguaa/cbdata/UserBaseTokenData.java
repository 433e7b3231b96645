/*
 * Exposes four user values (id, account, account type and access token). All four are taken from a
 * CbUserTokenData in one step by setData, and the object is passed between components as a
 * Parcelable. There are no per-field setters, so setData and the Parcel constructor are the only
 * ways to fill it.
 */
package com.beltetec.oacguaa.cbdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简介：用户的基本导出数据
 */

public class UserBaseTokenData implements Parcelable {
    /**
     * All four fields stay null until setData or unparcelling fills them.
     */
    private String user_id;
    private String user_account;
    private String user_account_type;
    private String user_access_token;

    public void setData(CbUserTokenData data) {
        if (data != null) {
            this.user_id = data.getUser_id();
            this.user_account = data.getAccount();
            this.user_account_type = data.getAccount_type();
            this.user_access_token = data.getAccess_token();
        } else {
            // A null source clears all four fields to empty strings, not null. Readers after this
            // branch therefore get empty values instead of null.
            this.user_id = "";
            this.user_account = "";
            this.user_account_type = "";
            this.user_access_token = "";
        }
    }

    public UserBaseTokenData() {

    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_account_type() {
        return user_account_type;
    }

    public String getUser_access_token() {
        return user_access_token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order: id, account, account
        // type, token.
        dest.writeString(this.user_id);
        dest.writeString(this.user_account);
        dest.writeString(this.user_account_type);
        dest.writeString(this.user_access_token);
    }

    protected UserBaseTokenData(Parcel in) {
        this.user_id = in.readString();
        this.user_account = in.readString();
        this.user_account_type = in.readString();
        this.user_access_token = in.readString();
    }

    public static final Creator<UserBaseTokenData> CREATOR = new Creator<UserBaseTokenData>() {
        @Override
        public UserBaseTokenData createFromParcel(Parcel source) {
            return new UserBaseTokenData(source);
        }

        @Override
        public UserBaseTokenData[] newArray(int size) {
            return new UserBaseTokenData[size];
        }
    };
}
