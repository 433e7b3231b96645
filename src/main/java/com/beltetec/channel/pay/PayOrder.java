/*
 * Collects the four fields of a recharge order through setters. Only channel has a getter, so the
 * other three leave the object only through its fields.
 */
package com.beltetec.channel.pay;

/**
 * 充值订单，以 JSON 提交到 /v2/recharge
 */
public class PayOrder {
    //金额
    private int value;
    //商品描述
    private String body;
    //商品标题
    private String subject;
    //支付渠道：alipay、weixinpay、iapppay
    private String channel;

    public void setValue(int value) {
        this.value = value;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
