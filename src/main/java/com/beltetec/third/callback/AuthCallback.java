/*
 * Authorization result receiver: cancellation, coded error, or completion data with a type label.
 */
package com.beltetec.third.callback;

public interface AuthCallback {

    void onCancel();

    void onError(int code, Object message);

    void onComplete(Object data, String type);
}
