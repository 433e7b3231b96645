package com.beltetec.oacguaa.sdk;

/**
 * Int keys name entries in the args map given to doRequest; TYPE_ constants are request codes.
 * Each key value must stay unique because all keys index one map.
 */
public interface ParamKey {

    /** 账号 */
    int ACCOUNT = 1;
    /** 密码 */
    int PASSWORD = 2;
    /** 新密码 */
    int NEW_PASSWORD = 5;
    /** 验证码*/
    int VERIFY_CODE = 4;
    /** 登录注册渠道 */
    int ACCOUNT_CHANNEL = 3;

    /** QQ登录后获得 */
    int OPENID = 6;
    /** qq登录后获得 */
    int TOKEN = 7;
    //用户昵称
    int USER_NAME = 21;
    //用户头像
    int USER_AVATAR = 22;
    //用户性别
    int USER_GENDER = 23;
    //用户简介
    int USER_INTRO = 24;
    //用户邮箱
    int USER_EMAINL = 25;
    //用户电话
    int USER_PHONE = 26;


    /** 绑定渠道类型: 用户手机*/
    String CHANNEL_PHONE = "phone";
    /** 绑定渠道类型: 用户邮箱*/
    String CHANNEL_EMAIL = "email";
    /** 绑定渠道类型: 用户qq*/
    String CHANNEL_QQ = "qq";
    /** 绑定渠道类型: 用户微信*/
    String CHANNEL_WEIXIN = "wechat";
    /** 绑定渠道类型: 用户微博*/
    String CHANNEL_WEIBO = "sina";

    //操作类型。
    //用户注册
    int TYPE_REGISTER = 32;
    //发送验证码
    int TYPE_VERIFY_CODE = 31;
    //账号登录(密码登录)
    int TYPE_LOGIN = 33;
    //第三方登录
    int TYPE_LOGIN_THIRD = 34;

    //获取用户信息
    int TYPE_USER_INFO = 35;
    //编辑用户资料
    int TYPE_EDIT_USER_INFO = 36;

    //修改密码
    int TYPE_CHANGE_PASSWORD = 37;
    //重置密码
    int TYPE_RESET_PASSWORD = 38;

    //绑定手机
    int TYPE_BOUND_PHONE = 39;
    //绑定列表
    int TYPE_BOUND_LIST = 40;


}
