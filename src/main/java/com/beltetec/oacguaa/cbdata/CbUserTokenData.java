/*
 * Holds a user's id, access and refresh tokens, and the account name and type, all starting as
 * empty strings. Only account and account_type have setters. The other fields change through copy,
 * which takes every field from another instance, and reset empties all five.
 */
package com.beltetec.oacguaa.cbdata;

/**
 * 简介：用户令牌，登录、注册、第三方登录和刷新令牌时由服务端返回
 * account 和 account_type 由客户端填入
 */
public class CbUserTokenData {
    private String user_id = "";
    private String access_token = "";
    private String refresh_token = "";
    private String account = "";
    private String account_type = "";

    public String getUser_id() {
        return user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    /**
     * 复制全部字段，null 时不变
     */
    public void copy(CbUserTokenData data) {
        // A null argument changes nothing. A non-null one also overwrites the account and account
        // type set earlier with setAccount and setAccount_type.
        if (data != null) {
            user_id = data.user_id;
            access_token = data.access_token;
            refresh_token = data.refresh_token;
            account = data.account;
            account_type = data.account_type;
        }
    }

    /**
     * 恢复成新建时的空值
     */
    public void reset() {
        // Clears the token fields and the account fields together, matching a newly created
        // object.
        user_id = "";
        access_token = "";
        refresh_token = "";
        account = "";
        account_type = "";
    }
}
