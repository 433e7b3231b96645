package com.beltetec.oacguaa.sdk;

import okhttp3.ResponseBody;

import com.beltetec.oacguaa.cbdata.CbUserTokenData;

import retrofit2.http.POST;

import java.util.Map;

/**
 * 认证相关接口
 */
interface AuthApi {
    //请求客户端token
    @POST("/auth/token")
    @retrofit2.http.FormUrlEncoded
    retrofit2.Call<ResponseBody> requestClientToken(
            @retrofit2.http.Header("Authorization") String authorization,
            @retrofit2.http.Field("grant_type") String type
    );

    //请求用户token
    @POST("/auth/token")
    @retrofit2.http.FormUrlEncoded
    retrofit2.Call<CbUserTokenData> requestUserToken(
            @retrofit2.http.FieldMap Map<String, Object> map
    );

}
