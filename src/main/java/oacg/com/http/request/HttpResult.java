/*
 * Holds one parsed response: a result code, which is 9 until set, and the body or error text.
 */
package oacg.com.http.request;

public class HttpResult {
    private String message;
    private int code = 9;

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
