/*
 * Relays share results to a replaceable ShareCallback delegate by posting each event to a Handler,
 * so the delegate runs on that handler's thread whichever thread reported. An event is skipped
 * when no delegate is set at call time, and also when the delegate is cleared before the posted
 * runnable runs. The delegate invoked is the one set at run time, not necessarily the one present
 * when the event was posted.
 */
package com.beltetec.third.callback;

import android.os.Handler;

public class HandlerShareCallback implements ShareCallback {
    private ShareCallback delegate;
    private Handler handler;

    public HandlerShareCallback(ShareCallback delegate, Handler handler) {
        this.delegate = delegate;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        if (delegate != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onCancel();
                    }
                }
            });
        }
    }

    @Override
    public void onError(final int errorCode, final String throwable) {
        if (delegate != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onError(errorCode, throwable);
                    }
                }
            });
        }
    }

    @Override
    public void onComplete() {
        if (delegate != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onComplete();
                    }
                }
            });
        }
    }

    public void setDelegate(ShareCallback delegate) {
        this.delegate = delegate;
    }
}
