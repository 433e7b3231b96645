package com.beltetec.third.share;

/**
 * 第三方平台配置，id 与 key 为占位值，发布前替换
 */
public class ShareConfig {
    //微信 appId
    public static final String APP_ID = "YOUR_WX_APP_ID";
    //QQ appId
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    //微博 appKey
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    //微信授权请求的 state，授权回调时原样带回
    public static final String STATE = "wechat_sdk_login";
    //QQ 登录时 openId 的前缀
    public static final String OPEN_ID_PREFIX = QQ_APP_ID;
    //QQ 登录时 token 的前缀
    public static String appId = QQ_APP_ID;

    /**
     * 请求的 transaction，例如 "weixin1500000000000"
     */
    public static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
