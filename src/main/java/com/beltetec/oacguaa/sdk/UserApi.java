package com.beltetec.oacguaa.sdk;

import c.ab;
import c.ad;

import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbUserProfileData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;

import e.c.o;
import e.c.p;
import e.c.t;

import java.util.Map;

/**
 * 用户相关接口
 */
interface UserApi {
    //用户注册
    @o(a = "/v1/user/register")
    @e.c.e_2
    e.b_2<CbUserTokenData> registerUser(
            @e.c.d_2 Map<String, Object> map
    );

    //用户登录
    @o(a = "/v1/user/login")
    @e.c.e_2
    e.b_2<CbUserTokenData> loginUser(
            @e.c.d_2 Map<String, Object> map
    );

    //第三方登录
    @o(a = "/v1/user/login3rd")
    @e.c.e_2
    e.b_2<CbUserTokenData> loginThirdParty(
            @e.c.d_2 Map<String, Object> map
    );

    /**
     * Same path as changePassword but annotated with p instead of o. It is kept only as a
     * deprecated variant that returns CbUserTokenData.
     */
    @p(a = "/v1/user/password")
    @e.c.e_2
    @Deprecated
    e.b_2<CbUserTokenData> updatePasswordDeprecated(
            @e.c.d_2 Map<String, Object> map
    );

    /**
     * The response type is ad, not CbUserTokenData, so a password change through this call returns
     * no token data.
     */
    @o(a = "/v1/user/password")
    @e.c.e_2
    e.b_2<ad> changePassword(
            @e.c.d_2 Map<String, Object> map
    );

    /**
     * 发送验证码
     */
    @o(a = "/v1/user/verify")
    @e.c.e_2
    e.b_2<ad> verifyUser(
            @e.c.d_2 Map<String, Object> map
    );


    /**
     * 获取用户信息
     */
    @e.c.f_2(a = "/v1/user/profile")
    e.b_2<CbUserProfileData> getProfile();

    /**
     * 更新用户信息
     */
    @o(a = "/v1/user/profile")
    e.b_2<CbUserProfileData> updateProfile(
            @e.c.a_2 ab body
    );

    //p 方式修改用户信息
    @p(a = "/v1/user/profile")
    e.b_2<CbUserProfileData> patchProfile(
            @e.c.a_2 ab body
    );

    //o /v1/user/account/binder change user bind account
    @o(a = "/v1/user/account/binder")
    @e.c.e_2
    e.b_2<ad> bindAccount(
            @e.c.d_2 Map<String, Object> map
    );

    //g	/v1/user/account/binder 获取用户的账号绑定列表
    @e.c.f_2(a = "/v1/user/account/binder")
    e.b_2<CbBinderData> getAccountBinder(@t(a = "app") String app);


}
