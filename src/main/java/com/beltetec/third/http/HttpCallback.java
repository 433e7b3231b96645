/*
 * Receives an asynchronous request's outcome as a result code and body or error text.
 */
package com.beltetec.third.http;

public interface HttpCallback {
    void onSuccess(int code, String message);
    void onFailure(int code, String message);
}
