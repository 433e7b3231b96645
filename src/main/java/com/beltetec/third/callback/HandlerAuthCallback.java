/*
 * Wraps a replaceable AuthCallback delegate and re-posts each event to a Handler, so SDK listeners
 * can report from any thread while the delegate runs on the handler's thread. The delegate is
 * checked before posting and again when the runnable runs. An event is therefore dropped if no
 * delegate is set at call time, or if setDelegate(null) clears it before the runnable executes.
 * The delegate used is the one set at run time.
 */
package com.beltetec.third.callback;

import android.os.Handler;

public class HandlerAuthCallback implements AuthCallback {
    private AuthCallback delegate;
    private Handler handler;

    public HandlerAuthCallback(AuthCallback delegate, Handler handler) {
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
    public void onError(final int errorCode, final Object throwable) {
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
    public void onComplete(final Object data, final String type) {
        if (delegate != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onComplete(data, type);
                    }
                }
            });
        }
    }

    public void setDelegate(AuthCallback delegate) {
        this.delegate = delegate;
    }
}
