package com.beltetec.channel.pay;

/**
 * 支付结果处理
 */

public interface PayCallback {
    /**
     * 支付取消
     */
    void onCancel(PayOrder order);

    /**
     * 支付成功
     */
    void onSuccess(PayOrder order, ServicePayData payData);

    /**
     * 支付错误
     */
    void onError(PayOrder order, Throwable err);
}
