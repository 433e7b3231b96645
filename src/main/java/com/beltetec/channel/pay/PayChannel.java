/*
 * One payment method, which starts a payment and reports its outcome through the callback.
 */
package com.beltetec.channel.pay;

import android.app.Activity;

/**
 * 支付渠道
 */

interface PayChannel {
    void pay(Activity activity, PayOrder order, PayCallback callback);
}
