/*
 * Receives an HttpRequest outcome as a result code and message text.
 */
package oacg.com.http.request;

public interface HttpCallback {
    void onSuccess(int type, String message);
    void onFailure(int type, String message);
}
