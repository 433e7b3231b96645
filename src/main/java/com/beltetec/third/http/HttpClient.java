/*
 * Sends asynchronous HTTP requests through one lazily built OkHttp client shared by all instances.
 * request builds a Request from the url, optional headers, body and a lowercase method name, then
 * enqueues it. parseResponse reduces each response to a numeric result code plus the body text,
 * and handleResponse passes that to HttpCallback. Build errors and transport failures both reach
 * onFailure with code 9.
 */
package com.beltetec.third.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * okhttp3 请求工具类
 * 默认请求超时时间5分钟
 */

public class HttpClient {
    private final String tag = "OkHttpRequest";

    private static OkHttpClient sharedClient;

    /**
     * Creates the client once, with five-minute read and write timeouts and the connect timeout
     * left at the library default; later calls return the same instance.
     */
    public static synchronized OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            synchronized (HttpClient.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient.Builder().writeTimeout(5, TimeUnit.MINUTES)
                            .readTimeout(5, TimeUnit.MINUTES)
                            .build();
                }
            }
        }

        return sharedClient;
    }

    private OkHttpClient client;

    /**
     * Caches the shared client, so every HttpClient uses the same OkHttpClient.
     */
    public OkHttpClient getClient() {
        if (client == null) {
            client = getSharedClient();
        }
        return client;
    }

    public HttpClient() {
    }

    /**
     * Method names must match exactly in lowercase; an unmatched name such as "POST" sets no
     * method, so the builder keeps its default GET. delete sends a body only when one is given.
     */
    public Request.Builder buildRequest(String url, Headers headers, RequestBody body, final String method) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (method.equals("post")) {
            builder.post(body);
        } else if (method.equals("put")) {
            builder.put(body);
        } else if (method.equals("get")) {
            builder.get();
        } else if (method.equals("delete")) {
            if (body == null) {
                builder.delete();
            } else {
                builder.delete(body);
            }
        } else if (method.equals("patch")) {
            builder.patch(body);
        } else if (method.equals("head")) {
            builder.head();
        }
        if (headers != null) {
            builder.headers(headers);
        }
        return builder;
    }

    public void request(String url, RequestBody body, final String method, final HttpCallback callback) {
        request(url, null, body, method, callback);
    }

    /**
     * Anything thrown while building or enqueuing, such as an invalid url rejected by the builder,
     * is caught here and reported to the callback as code 9 with the exception message, so it does
     * not propagate.
     */
    public void request(String url, Headers headers, RequestBody body, final String method, final HttpCallback callback) {
        Request request = null;
        Call call = null;
        try {
            request = buildRequest(url, headers, body, method).build();
            call = getClient().newCall(request);
            this.enqueue(call,callback);
        } catch (Exception e) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
            if (callback != null) {
                callback.onFailure(9, e.getMessage());
            }
        }
    }
    private void enqueue(Call call,final HttpCallback callback){
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Runs on the client's background thread, not the caller's, so callbacks
                        // must not touch the UI directly.
                        handleResponse(response, callback);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        if (callback != null) {
                            callback.onFailure(9, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Only result code 8, which stands for a 2xx response, goes to onSuccess; codes 6, 7, 9 and 17
     * go to onFailure with the same code and message.
     */
    private void handleResponse(Response response, HttpCallback callback) {
        HttpResult result = parseResponse(response);
        if (result == null || result.getCode() != 8) {
            if (callback != null) {
                callback.onFailure(result.getCode(), result.getMessage());
            }
        } else if (callback != null) {
            callback.onSuccess(result.getCode(), result.getMessage());
        }
    }

    // 结果码：8 成功，6 未授权(401)，7 服务器错误(>=500)，9 失败，17 无响应
    private HttpResult parseResponse(Response response) {
        // Example: a 503 response is not successful, is not 401 and is at least 500, so the result
        // is code 7 with the error body as its message, while a 404 falls through to code 9.
        HttpResult result = new HttpResult();
        try {
            if (response == null) {
                result.setCode(17);
                result.setMessage("response==null");
            } else if (response.isSuccessful()) {
                result.setCode(8);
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
        } catch (IOException exception) {
            result.setCode(9);
            result.setMessage(exception.getMessage());
        } finally {
            // Closing in finally releases the connection whether the body was read or reading it
            // threw.
            if(response!=null)response.close();
        }
        return result;
    }

}
