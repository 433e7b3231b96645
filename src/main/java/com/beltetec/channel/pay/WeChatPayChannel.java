/*
 * Pays through the WeChat SDK. After registering the app and checking WeChat's API level, a
 * background thread fetches signed pay parameters from the payment server and sends them as a
 * PayReq. WeChat's answer does not come back here; it reaches BaseWXPayActivity, which reads the
 * pay data that prepareOrder stored in PayManager.
 */
package com.beltetec.channel.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

class WeChatPayChannel extends BasePayChannel implements PayChannel {


    @Override
    public void pay(Activity activity, final PayOrder order, final PayCallback callback) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, PayConfig.wxAppId);
        // Registration under the configured id comes before sendReq.
        api.registerApp(PayConfig.wxAppId);

        final int paySupportedVersion = 0x22000001;
        // A WeChat API level below this one fails at once, without contacting the server.
        if (api.getWXAppSupportAPI() >= paySupportedVersion) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Building the request includes the blocking server call, hence the
                        // thread.
                        PayReq req = buildPayRequest(order);
                        api.sendReq(req);
                    } catch (Exception e) {
                        // Only failures while building or sending the request land here; payment
                        // results go through BaseWXPayActivity.
                        callback.onError(order, e);
                    }
                }
            }.start();
        } else {
            callback.onError(order, new Throwable("当前版本不支持微信支付"));
        }
    }

    public PayReq buildPayRequest(PayOrder order) {
        try {
            ServicePayData data = prepareOrder(order);


            String webOrderInfo = data.getBody();

            // The body must be a JSON object, and optString turns missing keys into empty strings.
            JSONObject json = new JSONObject(webOrderInfo);

            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.packageValue = json.optString("package");
            req.sign = json.optString("sign");
            // A fixed marker string carried with the request.
            req.extData = "app data";
            return req;
        } catch (Throwable e) {
            // Rethrows checked exceptions such as IOException unchanged, so the catch in pay
            // reports the original error.
            throw sneakyThrow(e);
        }


    }

    @Override
    protected String getChannelName() {
        return "weixinpay";
    }

    /**
     * 原样抛出受检异常而无需声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable is thrown as it is.
        throw (T) thrown;
    }

}
