/*
 * Sends asynchronous HTTP calls through OkHttp and reports each one to an HttpCallback. A request
 * is built from a URL, optional headers, a body and a lower-case method name. It is then enqueued
 * on the instance's client, which is the lazily created shared client unless setClient replaced
 * it. The response is reduced to an HttpResult code and body text. Code 8 goes to onSuccess; every
 * other code goes to onFailure. Results of enqueued calls arrive on OkHttp's dispatcher thread,
 * but a failure while building or enqueuing is reported on the caller's thread.
 */
package oacg.com.http.request;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

import java.io.IOException;

public class HttpRequest {
    public HttpRequest() {
    }

    private static OkHttpClient sharedClient;

    /**
     * 单例模式的客户端
     */
    public static OkHttpClient getSharedClient() {
        // Both null checks run while holding the class lock, so the client is built at most once.
        synchronized (HttpRequest.class) {
            if (sharedClient == null) {
                synchronized (HttpRequest.class) {
                    if (sharedClient == null) {
                        // The interceptor is added at both levels. It acts once before the cache
                        // is consulted and again on responses fetched from the network.
                        sharedClient = new OkHttpClient.Builder()
                                .addInterceptor(new CacheInterceptor())
                                .addNetworkInterceptor(new CacheInterceptor())
                                .build();
                    }
                }
            }
        }
        return sharedClient;
    }

    /**
     * Stays null until getClient first needs it, unless setClient supplied one.
     */
    private OkHttpClient client;
    private final String tag = "OkHttpRequest";

    public OkHttpClient getClient() {
        if (client == null) {
            client = getSharedClient();
        }
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Method names match exactly and are case-sensitive. An unknown name leaves the builder at
     * OkHttp's default GET. post, put and patch need a non-null body because OkHttp rejects null
     * there; sendRequestWithHeaders turns that exception into onFailure(9). type itself must not
     * be null.
     */
    public Request.Builder buildRequest(String url, Headers head, RequestBody body, String type) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if (type.equals("post")) {
            builder.post(body);
        } else if (type.equals("put")) {
            builder.put(body);
        } else if (type.equals("get")) {
            builder.get();
        } else if (type.equals("delete")) {
            if (body == null) {
                builder.delete();
            } else {
                builder.delete(body);
            }
        } else if (type.equals("patch")) {
            builder.patch(body);
        } else if (type.equals("head")) {
            builder.head();
        }
        // headers() replaces the whole header set with head. When head is null, the request keeps
        // OkHttp's defaults.
        if (head != null) {
            builder.headers(head);
        }
        return builder;
    }

    public void sendRequest(String url, RequestBody body, String type, HttpCallback callback) {
        sendRequestWithHeaders(url, null, body, type, callback);
    }

    public void sendRequestWithHeaders(String url, Headers head, RequestBody body, String type, HttpCallback callback) {
        // Declared outside the try so the catch can cancel a call that was created before the
        // failure.
        Call call = null;
        try {
            Request request = buildRequest(url, head, body, type).build();
            call = getClient().newCall(request);
            enqueueCall(call, callback);
        } catch (Exception e) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
            if (callback != null) {
                callback.onFailure(9, e.getMessage());
            }
        }
    }

    private void enqueueCall(Call call, final HttpCallback callback) {
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                dispatchResponse(response, callback);
            }

            @Override
            public void onFailure(Call failedCall, IOException e) {
                // The call has already failed, so cancelling only marks it. The IOException
                // message reaches the callback with code 9.
                if (!failedCall.isCanceled()) {
                    failedCall.cancel();
                }
                if (callback != null) {
                    callback.onFailure(9, e.getMessage());
                }
            }
        });
    }

    private void dispatchResponse(Response response, HttpCallback callback) {
        HttpResult result = parseResponse(response);
        // Only code 8 counts as success. Codes 6, 7, 9 and 17 all go to onFailure with the body or
        // error text as the message.
        if (result != null && result.getCode() == 8) {
            if (callback != null) {
                callback.onSuccess(result.getCode(), result.getMessage());
            }
        } else {
            if (callback != null) {
                callback.onFailure(result.getCode(), result.getMessage());
            }
        }
    }

    /**
     * Code 17 for a null response, 8 when response.isSuccessful() is true, 6 for status 401, 7 for any status
     * of 500 or above, and 9 otherwise or when reading the body throws IOException.
     */
    private HttpResult parseResponse(Response response) {
        // The code starts at HttpResult's default of 9, and every branch below overwrites it.
        HttpResult result = new HttpResult();
        try {
            if (response == null) {
                result.setCode(17);
                result.setMessage("response==null");
            } else {
                // Example: a 404 is not successful, is not 401 and is below 500, so it ends as
                // code 9 with the error body as the message.
                if (response.isSuccessful()) {
                    result.setCode(8);
                    // string() reads the whole body into memory and may throw IOException, which
                    // is mapped to code 9 below.
                    result.setMessage(response.body().string());
                } else if (response.code() == 401) {
                    result.setCode(6);
                    result.setMessage(response.body().string());

                } else if (response.code() >= 500) {
                    result.setCode(7);
                    result.setMessage(response.body().string());

                } else {
                    result.setCode(9);
                    result.setMessage(response.body().string());
                }
            }
        } catch (IOException e) {
            result.setCode(9);
            result.setMessage(e.getMessage());
        } finally {
            // Closing the response in finally releases the connection even when reading the body
            // failed.
            if (response != null) {
                response.close();
            }
        }
        return result;
    }
}
