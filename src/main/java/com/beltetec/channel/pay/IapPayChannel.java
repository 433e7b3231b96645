/*
 * Pays through the IAppPay SDK. A background thread gets the order body from the payment server
 * and pulls the app id out of it. The SDK is then initialised and started on the UI thread. Its
 * result code selects cancel, error, or a server poll that confirms success before onSuccess is
 * sent.
 */
package com.beltetec.channel.pay;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

import java.io.IOException;

public class IapPayChannel extends BasePayChannel implements PayChannel {

    @Override
    public void pay(final Activity activity, final PayOrder order, final PayCallback callback) {

        new Thread() {
            @Override
            public void run() {
                try {

                    // This is a blocking network call, hence the background thread.
                    final ServicePayData payData = prepareOrder(order);
                    final String content = payData.getBody();

                    // The body is an ampersand-separated key=value string, and the same string is
                    // then handed to startPay.
                    final String appId = extractAppId(content);

                    // The SDK is initialised and started on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IAppPay.init(activity, 1, appId);
                            IAppPay.startPay(activity, content, new IPayResultCallback() {
                                @Override
                                public void onPayResult(int resultCode, String signValue, String resultInfo) {
                                    if (callback != null){
                                        // 0: 支付成功, 2: 支付取消
                                        if (resultCode == 0) {
                                            // Code 0 still needs server confirmation, which runs
                                            // on another thread because it sleeps and blocks.
                                            queryAndNotify(callback, payData, order);
                                        } else if (resultCode == 2) {
                                            callback.onCancel(order);
                                        } else {
                                            // signValue becomes the error message and resultInfo
                                            // its cause.
                                            callback.onError(order, new Throwable(signValue, new Throwable(resultInfo)));
                                        }
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // Failures before the SDK starts end up here, including a server error or a
                    // body that extractAppId cannot parse.
                    if (callback != null){
                        callback.onError(order, e);
                    }
                }
            }
        }.start();
    }

    private void queryAndNotify(final PayCallback callback, final ServicePayData payData, final PayOrder order) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // isPaid returns true or throws, so a failed poll falls through to the error
                    // below.
                    if (isPaid(payData)) {
                        callback.onSuccess(order, payData);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callback.onError(order, new Throwable("订单查询失败，请联系客服进行处理"));
            }
        }.start();
    }

    private String extractAppId(String content) {
        String appId = null;
        // Takes the first segment containing "appid" anywhere and returns the trimmed text after
        // its first "=", so "a=1&appid= 42 &b=2" gives "42". It returns null when no segment
        // matches, and a matching segment with nothing after "=" throws
        // ArrayIndexOutOfBoundsException.
        String[] params = content.split("&");
        for (String param : params) {
            if (param.contains("appid")) {
                appId = param.split("=")[1].trim();
                break;
            }
        }
        return appId;
    }

    @Override
    protected String getChannelName() {
        return "iapppay";
    }
}
