/*
 * Forwards payment events to the app's callback on the main thread, so channels can report from
 * any thread. PayManager keeps one instance, and startPay and release swap the callback inside it.
 */
package com.beltetec.channel.pay;

import android.os.Handler;
import android.os.Looper;

class PayCallbackDispatcher implements PayCallback {
    private Handler handler;
    private PayCallback callback;

    public PayCallbackDispatcher() {
        // Bound to the main looper, so posted events run on the UI thread whatever thread built
        // the dispatcher.
        handler = new Handler(Looper.getMainLooper());
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final PayOrder order, final ServicePayData payData) {
        // With no callback set, the event is dropped rather than queued.
        if (callback != null) {
            // Posting makes delivery asynchronous: this call returns before the app's callback
            // runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(order, payData);
                }
            });
        }
    }

    @Override
    public void onError(final PayOrder order, final Throwable err) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(order, err);
                }
            });
        }
    }

    @Override
    public void onCancel(final PayOrder order) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel(order);
                }
            });
        }
    }
}
