/*
 * Carries the result code and message from HttpClient.parseResponse to its callback; the code
 * starts at 9, meaning failure.
 */
package com.beltetec.third.http;

public class HttpResult {
    private String message;
    private int code=9;// 结果码，默认失败

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
