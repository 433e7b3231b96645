/*
 * Unchecked error carrying an int code; ShareManager catches it and forwards the code and message
 * to callbacks.
 */
package com.beltetec.third.callback;

public class ShareException extends RuntimeException {

    private int code;

    public ShareException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
