package com.beltetec.oacguaa.sdk;

import c.ad;

import com.beltetec.oacguaa.cbdata.CbUserTokenData;

import e.c.o;

import java.util.Map;

/**
 * 认证相关接口
 */
interface AuthApi {
    //请求客户端token
    @o(a = "/auth/token")
    @e.c.e_2
    e.b_2<ad> requestClientToken(
            @e.c.i(a = "Authorization") String authorization,
            @e.c.c_2(a = "grant_type") String type
    );

    //请求用户token
    @o(a = "/auth/token")
    @e.c.e_2
    e.b_2<CbUserTokenData> requestUserToken(
            @e.c.d_2 Map<String, Object> map
    );

}
