/*
 * This is the PayManager that getInstance creates. startPay records the callback, order and HTTP
 * client in the shared state, picks a channel by its type string and starts it. release clears
 * that state.
 */
package com.beltetec.channel.pay;

import android.app.Activity;

import okhttp3.OkHttpClient;

class DefaultPayManager extends PayManager {
    @Override
    public void init(Activity activity) {

    }

    @Override
    public void release() {
        // With no callback, later dispatcher events are dropped.
        getCallbackDispatcher().setCallback(null);
        setCurrentOrder(null);
        setCurrentPayData(null);
    }

    @Override
    public void startPay(final Activity activity, PayOrder order,
                         PayCallback callback, String payChannelType, OkHttpClient httpClient) {
        getCallbackDispatcher().setCallback(callback);
        setCurrentOrder(order);
        // A null client makes getHttpClient build its default one.
        setHttpClient(httpClient);

        try {
            PayChannel channel = null;
            // An unknown or null type leaves no channel, so the pay call throws and is reported as
            // "not support channel".
            if (payChannelType.equals("alipay")) {
                channel = new AlipayChannel();
            } else if (payChannelType.equals("weixinpay")) {
                channel = new WeChatPayChannel();

            } else if (payChannelType.equals("iapppay")) {
                channel = new IapPayChannel();
            }
            // Channels get the dispatcher rather than the app's callback, so results arrive on the
            // main thread.
            channel.pay(activity, order, getCallbackDispatcher());
        } catch (Exception e) {
            getCallbackDispatcher().onError(order, new Throwable("not support channel"));
        }
    }

}
