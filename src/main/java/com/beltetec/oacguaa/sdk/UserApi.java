/*
 * Retrofit declaration of the user account endpoints: registration, password and third-party
 * login, password change, verification codes, profile read and update, and account binding with
 * its list. Form-encoded calls take a field map whose keys become form field names. The profile
 * POST and PUT send a prebuilt RequestBody instead. Calls typed Call<Void> report only success or
 * failure. The binder list takes the app name as a query parameter.
 */
package com.beltetec.oacguaa.sdk;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbUserProfileData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;

import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import java.util.Map;

/**
 * 用户相关接口
 */
interface UserApi {
    //用户注册
    @POST("/v1/user/register")
    @retrofit2.http.FormUrlEncoded
    retrofit2.Call<CbUserTokenData> registerUser(
            @retrofit2.http.FieldMap Map<String, Object> map
    );

    //用户登录
    @POST("/v1/user/login")
    @retrofit2.http.FormUrlEncoded
    retrofit2.Call<CbUserTokenData> loginUser(
            @retrofit2.http.FieldMap Map<String, Object> map
    );

    //第三方登录
    @POST("/v1/user/login3rd")
    @retrofit2.http.FormUrlEncoded
    retrofit2.Call<CbUserTokenData> loginThirdParty(
            @retrofit2.http.FieldMap Map<String, Object> map
    );

    /**
     * PUT to the same path that changePassword posts to, but this call expects token data in the
     * response; it is marked deprecated.
     */
    @PUT("/v1/user/password")
    @retrofit2.http.FormUrlEncoded
    @Deprecated
    retrofit2.Call<CbUserTokenData> updatePasswordDeprecated(
            @retrofit2.http.FieldMap Map<String, Object> map
    );

    /**
     * With Call<Void> only the response status matters to callers; Retrofit discards any body.
     */
    @POST("/v1/user/password")
    @retrofit2.http.FormUrlEncoded
    retrofit2.Call<Void> changePassword(
            @retrofit2.http.FieldMap Map<String, Object> map
    );

    /**
     * 发送验证码
     */
    @POST("/v1/user/verify")
    @retrofit2.http.FormUrlEncoded
    retrofit2.Call<Void> verifyUser(
            @retrofit2.http.FieldMap Map<String, Object> map
    );


    /**
     * 获取用户信息
     */
    @retrofit2.http.GET("/v1/user/profile")
    retrofit2.Call<CbUserProfileData> getProfile();

    /**
     * 更新用户信息
     */
    @POST("/v1/user/profile")
    retrofit2.Call<CbUserProfileData> updateProfile(
            @retrofit2.http.Body RequestBody body
    );

    //p 方式修改用户信息
    @PUT("/v1/user/profile")
    retrofit2.Call<CbUserProfileData> patchProfile(
            @retrofit2.http.Body RequestBody body
    );

    //o /v1/user/account/binder change user bind account
    @POST("/v1/user/account/binder")
    @retrofit2.http.FormUrlEncoded
    retrofit2.Call<Void> bindAccount(
            @retrofit2.http.FieldMap Map<String, Object> map
    );

    //g	/v1/user/account/binder 获取用户的账号绑定列表
    @retrofit2.http.GET("/v1/user/account/binder")
    retrofit2.Call<CbBinderData> getAccountBinder(@Query("app") String app);


}
