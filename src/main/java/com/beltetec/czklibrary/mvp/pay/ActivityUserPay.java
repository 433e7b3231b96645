/*
 * Runs one payment for an order handed in as a UiUserPayOrder and reports the outcome to the
 * screen that opened it. loadArguments takes the order from saved state or the Intent, and
 * initialises PayManager only when the order has a positive value. doBusiness then copies the
 * order into a PayOrder and starts the payment with a lazily built OkHttpClient. Success refreshes
 * the balance through the base class presenter and, when that query ends either way, returns
 * result 1 with code 111. Error or cancel shows a toast and finishes without setting a result
 * here.
 */
package com.beltetec.czklibrary.mvp.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import okhttp3.OkHttpClient;

import com.beltetec.channel.pay.PayCallback;
import com.beltetec.channel.pay.PayManager;
import com.beltetec.channel.pay.PayOrder;
import com.beltetec.channel.pay.ServicePayData;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.data.uidata.UiUserPayOrder;
import com.beltetec.czklibrary.net.auth.CzkAuthInterceptor;
import com.beltetec.lib.net.NetworkMonitor;

import java.util.concurrent.TimeUnit;

/**
 * 用户支付
 */
public class ActivityUserPay extends BasePayActivity {
    private UiUserPayOrder payOrder;

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Saved state, when present, wins over the Intent; both are read under the same key.
            payOrder = savedInstanceState.getParcelable("INTENT_USER_PAY_DATA");
        } else {
            payOrder = getIntent().getParcelableExtra("INTENT_USER_PAY_DATA");
        }
        // A missing order, or a value of 0 or less, makes loadArguments return false, and
        // PayManager is then never initialised.
        if (payOrder == null) {
            return false;
        }
        if (payOrder.getValue() <= 0L) {
            showToastRes(R.string.czk_recharge_num_more_than_0);
            return false;
        }

        PayManager.getInstance().init(context);
        return true;
    }

    @Override
    public void initTheme() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_pay;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initComponents() {
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    protected void doBusiness() {
        // Without a connection the screen closes at once, before any PayOrder is built.
        if (!NetworkMonitor.getInstance().isConnected()) {
            showToastRes(R.string.czk_network_disconnected);
            finish();
            return;
        }

        PayOrder order = new PayOrder();
        order.setValue(payOrder.getValue());
        order.setBody(payOrder.getBody());
        order.setSubject(payOrder.getSubject());
        order.setChannel(payOrder.getChannel());
        // The channel is the one copied from the incoming order, which ActivityUserRecharge fills
        // with the payType chosen in PaySelectDialog.
        startPay(order, order.getChannel());
    }

    @Override
    protected void uiDestroy() {
        // Release comes before super.uiDestroy, which clears the balance presenter's disposables.
        PayManager.getInstance().release();
        super.uiDestroy();
    }

    /**
     * 开始支付
     */
    private void startPay(PayOrder order, String channel) {
        PayManager.getInstance().startPay(context, order, payCallback, channel, getBaseHttpClient());
    }

    //支付回调
    private PayCallback payCallback = new PayCallback() {
        // Loading is not hidden here; queryUserAmountOk or queryUserAmountError hides it once the
        // balance refresh started below completes.
        @Override
        public void onSuccess(PayOrder payOrder, ServicePayData servicePayData) {
            //成功
            refreshUserAmount();

        }

        @Override
        public void onError(PayOrder payOrder, Throwable throwable) {
            //错误
            showToast(getString(R.string.czk_pay_error));
            hideLoading();
            finish();
        }

        @Override
        public void onCancel(PayOrder payOrder) {
            //取消
            showToast(getString(R.string.czk_pay_cancel));
            hideLoading();
            finish();
        }
    };


    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.btn_close) {
            onBackPressed();
        }
    }


    /**
     * Both balance outcomes after a successful payment end the same way with result 1, so the
     * caller treats the payment as done even when the refresh failed.
     */
    @Override
    public void queryUserAmountOk(UiUserAmountData data) {
        hideLoading();
        finishWithResult(1);
    }

    @Override
    public void queryUserAmountError(String msg) {
        hideLoading();
        finishWithResult(1);
    }

    /**
     * The caller matches on result code 111 and reads the INTENT_USER_PAY_RESULT extra to decide
     * whether to show success.
     */
    private void finishWithResult(int result) {
        Intent i = new Intent();
        i.putExtra("INTENT_USER_PAY_RESULT", result);
        setResult(111, i);
        onBackPressedForResult();
    }

    private OkHttpClient httpClient;

    /**
     * Built on first use and reused afterwards. It does no automatic retry on connection failure,
     * uses 5-second connect and read timeouts, and runs CzkAuthInterceptor on each call made
     * through it.
     */
    public OkHttpClient getBaseHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(5L, TimeUnit.SECONDS)
                    .readTimeout(5L, TimeUnit.SECONDS)
                    .addInterceptor(new CzkAuthInterceptor())
                    .build();
        }
        return httpClient;
    }
}
