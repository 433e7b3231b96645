/*
 * Static settings shared by the payment code, including the WeChat app id.
 */
package com.beltetec.channel.pay;

/**
 * 支付模块
 */

final class PayConfig {
    public static String token = "";
    public static String wxAppId = "YOUR_WX_APP_ID";
}
