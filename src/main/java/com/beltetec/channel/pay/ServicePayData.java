package com.beltetec.channel.pay;

/**
 * /v2/recharge 返回的下单结果：body 为交给支付 SDK 的订单内容，order_id 用于查询支付结果
 */
public class ServicePayData {
    private String body;
    private String order_id;

    public String getBody() {
        return body;
    }

    public String getOrderId() {
        return order_id;
    }
}
