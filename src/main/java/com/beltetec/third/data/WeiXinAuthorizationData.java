package com.beltetec.third.data;

/**
 * 微信授权信息。微信只返回授权 code，由用户中心用 code 换取 access_token，
 * 所以 token 与 accessToken 都是这个 code
 */
public class WeiXinAuthorizationData {
    private String openId;
    private String code;

    public WeiXinAuthorizationData(String openId, String code) {
        this.openId = openId;
        this.code = code;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return code;
    }

    public String getToken() {
        return code;
    }
}
