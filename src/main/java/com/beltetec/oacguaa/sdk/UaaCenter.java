/*
 * Holds one app's client credentials together with its cached tokens, user info and binder data.
 * Each is kept in memory and also stored as Gson JSON in the shared SPUtils store, under keys
 * prefixed with the app name. Each getter loads from the store on first use and otherwise builds
 * an empty object, so it never returns null. The save methods write to the store and copy into
 * that same cached instance, so objects handed out earlier see the updates. The token methods
 * choose the user token when logged in and the client token otherwise, and call AccountService to
 * fetch or refresh it over the network.
 */
package com.beltetec.oacguaa.sdk;

import android.text.TextUtils;

import com.beltetec.base.util.SPUtils;
import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbTokenData;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;

import java.io.IOException;

/**
 * 单个uaa登录认证中心
 */

public class UaaCenter {
    private CbUserTokenData mCbUserTokenData;
    private CbUserInfoData mUserInfoData;
    private CbTokenData mCbTokenData;
    private CbBinderData mCbBinderData;
    private AccountService mUserService;//登录注册相关


    private String app_name;//应用名称
    private String client_id;//应用id
    private String client_secret;//应用密码
    private String UAA_USER_TOKEN;//用户凭证数据保存KEY
    private String UAA_CLIENT_TOKEN;//客户端凭证数据保存KEY
    private String UAA_USER_INFO; //用户信息数据保存KEY

    private String UAA_USER_BINDER; //用户信息，绑定信息数据保存KEY


    public UaaCenter(String app_name, String client_id, String client_secret) {
        this.app_name = app_name;
        this.client_id = client_id;
        this.client_secret = client_secret;

        // The app-name prefix keeps each center's entries apart in the one shared store, e.g. app
        // "a" uses aUAA_USER_TOKEN.
        UAA_USER_TOKEN = app_name + "UAA_USER_TOKEN";
        UAA_CLIENT_TOKEN = app_name + "UAA_CLIENT_TOKEN";
        UAA_USER_INFO = app_name + "UAA_USER_INFO";
        UAA_USER_BINDER = app_name + "UAA_USER_BINDER";
    }

    String getApp_name() {
        return app_name;
    }

    String getClient_id() {
        return client_id;
    }

    String getClient_secret() {
        return client_secret;
    }

    public static UaaCenter get(String AppName) {
        return OacgUaaManage.get().getUaaCenter(AppName);
    }

    private SPUtils getSp() {
        return OacgUaaManage.get().getSPUtils();
    }

    private com.google.gson.Gson getGson() {
        return ApiClientFactory.getGson();
    }

    //------------------tokendata

    private void saveToSp(String KEY, Object object) {
        // A null object is ignored, so any value stored earlier stays in place.
        if (object != null)
            getSp().put(KEY, getGson().toJson(object));
    }

    private <T> T getFromSp(String KEY, Class<T> tClass) {
        // Callers treat a null result as nothing saved and put an empty object in its place.
        return getGson().fromJson(getSp().getString(KEY), tClass);
    }

    /**
     * 获取保存在本地的客户端token
     */
    public CbTokenData getCbTokenData() {
        if (mCbTokenData == null) {
            mCbTokenData = getFromSp(UAA_CLIENT_TOKEN, CbTokenData.class);
        }
        //保证内存中不会为空
        if (mCbTokenData == null) {
            mCbTokenData = new CbTokenData();
        }
        return mCbTokenData;
    }

    /**
     * 保存到本地的客户端token
     */
    void saveCbTokenData(CbTokenData cbTokenData) {

        saveToSp(UAA_CLIENT_TOKEN, cbTokenData);
        // copy updates the existing cached instance in place rather than replacing it;
        // getCbTokenData makes sure that instance exists.
        getCbTokenData().copy(cbTokenData);
    }

    //-----------------------user token

    /**
     * 获取保存在本地的 用户token
     */
    public CbUserTokenData getCbUserTokenData() {
        if (mCbUserTokenData == null) {
            mCbUserTokenData = getFromSp(UAA_USER_TOKEN, CbUserTokenData.class);
        }
        //保证内存中不为空
        if (mCbUserTokenData == null) {
            mCbUserTokenData = new CbUserTokenData();
        }


        return mCbUserTokenData;
    }


    //------------------user data

    public CbUserInfoData getUserInfoData() {
        if (mUserInfoData == null) {
            mUserInfoData = getFromSp(UAA_USER_INFO, CbUserInfoData.class);
        }
        //保证内存中不为空
        if (mUserInfoData == null) {
            mUserInfoData = new CbUserInfoData();
        }
        return mUserInfoData;
    }


    void saveUserInfoData(CbUserInfoData userInfoData) {
        saveToSp(UAA_USER_INFO, userInfoData);
        getUserInfoData().copy(userInfoData);
    }

    //--------------------------binder data
    public CbBinderData getBinderData() {
        if (mCbBinderData == null) {
            mCbBinderData = getFromSp(UAA_USER_BINDER, CbBinderData.class);
        }
        //保证内存中不为空

        if (mCbBinderData == null) {
            mCbBinderData = new CbBinderData();
        }
        return mCbBinderData;

    }

    void saveBinderData(CbBinderData cbBinderData) {
        saveToSp(UAA_USER_BINDER, cbBinderData);
        getBinderData().copy(cbBinderData);
    }

    /**
     * Keeps the earlier account when the new token data has none, then persists the data and
     * copies it into the cache.
     */
    void login(CbUserTokenData cbUserTokenData) {
        //若无account，沿用已保存的account
        if (TextUtils.isEmpty(cbUserTokenData.getAccount())) {
            cbUserTokenData.setAccount(getCbUserTokenData().getAccount());
        }
        saveToSp(UAA_USER_TOKEN, cbUserTokenData);
        getCbUserTokenData().copy(cbUserTokenData);
    }


    /**
     * Removes the user token, binder and user info keys and resets their cached objects; client
     * token data is left as it is.
     */
    void logout() {
        getSp().remove(UAA_USER_TOKEN);
        getCbUserTokenData().reset();

        getSp().remove(UAA_USER_BINDER);
        getBinderData().reset();

        getSp().remove(UAA_USER_INFO);
        getUserInfoData().reset();
    }

    public boolean isLogin() {
        // Login state rests only on a non-empty user id in the user token data.
        return !TextUtils.isEmpty(getCbUserTokenData().getUser_id());
    }


    //--------------------------------------------请求相关

    /**
     * 服务类
     */
    AccountService getService() {
        // One AccountService per center, created on first use and reused afterwards.
        if (mUserService == null) {
            mUserService = new AccountService(this);
        }
        return mUserService;
    }

    //--------------------------------------------拦截相关

    boolean isLocalClientTokenExit() {
        return !TextUtils.isEmpty(getCbTokenData().getAccess_token());
    }

    /**
     * Makes the same choice as getTokenWithRefresh but makes no network call, returning the cached
     * value even when no token has been obtained.
     */
    public String getToken() {
        return isLogin() ? getCbUserTokenData().getAccess_token() : getCbTokenData().getAccess_token();
    }


    /**
     * Order: the user token if logged in, then a stored client token, then a network fetch; after
     * a non-null fetch the token is read back from getCbTokenData.
     */
    public String getTokenWithRefresh() throws IOException {
        if (isLogin()) {
            return getCbUserTokenData().getAccess_token();
        } else if (isLocalClientTokenExit()) {
            return getCbTokenData().getAccess_token();
        } else {
            //刷新客户端token
            if (getService().fetchClientToken() != null) {
                return getCbTokenData().getAccess_token();
            } else {
                throw new IOException("get token error");
            }
        }
    }

    /**
     * A logged-in center tries the user refresh first. If that returns null, or no user is logged
     * in, it fetches a client token instead. Exceptions from either call propagate.
     */
    public boolean refreshToken() throws IOException {
        //是否为用户token刷新？
        if (isLogin()) {
            if (getService().refreshUserToken() != null) {
                return true;
            }
        }
        //客户端token刷新
        return getService().fetchClientToken() != null;
    }

}
