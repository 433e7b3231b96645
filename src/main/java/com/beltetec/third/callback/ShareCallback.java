/*
 * Share result receiver: cancellation, a coded error message, or plain completion.
 */
package com.beltetec.third.callback;

public interface ShareCallback {
    void onCancel();
    void onError(int code, String message);
    void onComplete();
}
