/*
 * Pays through the Alipay SDK. On a background thread it fetches an order string from the payment
 * server, runs the SDK payment, and maps the result status to callback events. Success is
 * confirmed by polling the server before it is reported.
 */
package com.beltetec.channel.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.util.Map;

class AlipayChannel extends BasePayChannel implements PayChannel {


    @Override
    public void pay(final Activity activity, final PayOrder order, final PayCallback callback) {
        // Both the server call and payV2 block, so the work runs off the calling thread; any
        // exception, including a failed confirmation poll, becomes onError.
        new Thread() {
            @Override
            public void run() {
                try {
                    payWithSdk(activity, order, callback);
                } catch (Exception e) {
                    callback.onError(order, e);
                }
            }
        }.start();
    }

    public void payWithSdk(Activity activity, PayOrder order, PayCallback callback) throws IOException {
        ServicePayData payData = prepareOrder(order);

        // The server's body is passed to the SDK unchanged as the order string.
        String orderString = payData.getBody();

        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderString, true);
        String resultStatus = result.get("resultStatus");
        if (resultStatus != null && resultStatus.equals("9000")) {
            // isPaid either returns true or throws, so success is reported only once the server
            // confirms the order.
            if (isPaid(payData)) {
                callback.onSuccess(order, payData);
            }
        } else if (resultStatus != null && resultStatus.equals("6001")) {
            callback.onCancel(order);
        } else {
            String errorMsg = result.get("msg");
            // Falls back to a generic error message when the SDK gives none.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "支付错误";
            }
            callback.onError(order, new Throwable(errorMsg ));
        }
    }

    @Override
    protected String getChannelName() {
        return "alipay";
    }

}
