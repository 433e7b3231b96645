/*
 * Receives WeChat's payment result, which the WeChat SDK delivers to this activity as an intent.
 * The activity closes itself and reports through PayManager's shared dispatcher, using the order
 * and pay data that startPay and prepareOrder stored there. A successful WeChat result is
 * confirmed by polling the payment server on a background thread before onSuccess is sent.
 */
package com.beltetec.channel.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseWXPayActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // Must use the same app id the payment request was registered with.
        api = WXAPIFactory.createWXAPI(this, PayConfig.wxAppId);
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp result) {
        // Non-payment responses are ignored and leave the activity open.
        if (result.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The activity finishes on every payment response, whatever the outcome.
            finish();
            PayManager manager = PayManager.getInstance();
            switch (result.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    manager.getCallbackDispatcher().onCancel(manager.getCurrentOrder());
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    // WeChat's OK is not enough on its own; the server must also report the order
                    // finished.
                    queryPayResult();
                    break;
                default:
                    manager.getCallbackDispatcher().onError(manager.getCurrentOrder(), new Throwable("支付错误"));
                    break;
            }
        }
    }

    /**
     * 微信支付的查询要单独处理
     */
    private void queryPayResult() {
        // waitForPayment sleeps and makes network calls, so it runs off the main thread.
        new Thread() {
            @Override
            public void run() {
                PayManager manager = PayManager.getInstance();
                try {
                    ServicePayData payData = manager.getCurrentPayData();
                    // waitForPayment returns true or throws, so a failed or timed-out poll reaches
                    // the catch and is reported as a generic error.
                    if (BasePayChannel.waitForPayment(payData)) {
                        manager.getCallbackDispatcher().onSuccess(manager.getCurrentOrder(), payData);
                    }
                } catch (Exception e) {
                    manager.getCallbackDispatcher().onError(manager.getCurrentOrder(), new Throwable("支付错误"));
                }
            }
        }.start();
    }
}
