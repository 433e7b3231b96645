/*
 * An IOException that also carries an integer status code, which getCode exposes through
 * UserCallBack.
 */
package com.beltetec.oacguaa.sdk;

import com.beltetec.oacguaa.callback.UserCallBack;

import java.io.IOException;

/**
 * 带状态码的请求异常
 */
public class RequestCodeException extends IOException implements UserCallBack {
    private int code;

    public RequestCodeException(int code, String message) {
        // The message goes to IOException, so getMessage returns it.
        super(message);
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
