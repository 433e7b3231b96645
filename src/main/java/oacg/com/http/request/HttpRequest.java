package oacg.com.http.request;

import c.aa;
import c.ab;
import c.ac;
import c.e_2;
import c.f_2;
import c.s;
import c.x;

import java.io.IOException;

public class HttpRequest {
    public HttpRequest() {
    }

    private static x sharedClient;

    /**
     * 单例模式的客户端
     */
    public static x getSharedClient() {
        // Both checks run under the class lock, so only one shared client is ever built.
        synchronized (HttpRequest.class) {
            if (sharedClient == null) {
                synchronized (HttpRequest.class) {
                    if (sharedClient == null) {
                        sharedClient = new x.a_2()
                                .a(new CacheInterceptor())
                                .b(new CacheInterceptor())
                                .a();
                    }
                }
            }
        }
        return sharedClient;
    }

    private x client;
    private final String tag = "OkHttpRequest";

    /**
     * Lazily falls back to the shared client. A client given to setClient is used instead, and
     * setting null restores the fallback.
     */
    public x getClient() {
        if (client == null) {
            client = getSharedClient();
        }
        return client;
    }

    public void setClient(x client) {
        this.client = client;
    }

    /**
     * type must not be null. Matching is case-sensitive and lowercase only, and an unknown type
     * adds no method call.
     */
    public aa.a_2 buildRequest(String url, s head, ab body, String type) {
        aa.a_2 builder = new aa.a_2();
        builder.a(url);

        if (type.equals("post")) {
            builder.a(body);
        } else if (type.equals("put")) {
            builder.c(body);
        } else if (type.equals("get")) {
            builder.a();
        } else if (type.equals("delete")) {
            // A delete without a body uses a different builder call than a delete with a body.
            if (body == null) {
                builder.c();
            } else {
                builder.b(body);
            }
        } else if (type.equals("patch")) {
            builder.d(body);
        } else if (type.equals("head")) {
            builder.b();
        }
        if (head != null) {
            builder.a(head);
        }
        return builder;
    }

    public void sendRequest(String url, ab body, String type, HttpCallback callback) {
        sendRequestWithHeaders(url, null, body, type, callback);
    }

    public void sendRequestWithHeaders(String url, s head, ab body, String type, HttpCallback callback) {
        // call stays null if building the request throws, so the cleanup below touches only a call
        // that was created.
        e_2 call = null;
        try {
            aa request = buildRequest(url, head, body, type).d();
            call = getClient().a(request);
            enqueueCall(call, callback);
        } catch (Exception e) {
            if (call != null && !call.c()) {
                call.b();
            }
            if (callback != null) {
                // Any exception here, including one from a null type, reports code 9 with the
                // exception's message, which may be null.
                callback.onFailure(9, e.getMessage());
            }
        }
    }

    private void enqueueCall(e_2 call, final HttpCallback callback) {
        call.a(new f_2() {

            @Override
            public void a(e_2 call, ac response) {
                dispatchResponse(response, callback);
            }

            @Override
            public void a(e_2 failedCall, IOException e) {
                if (!failedCall.c()) {
                    failedCall.b();
                }
                // Transport failures report the same code 9 as other generic errors.
                if (callback != null) {
                    callback.onFailure(9, e.getMessage());
                }
            }
        });
    }

    private void dispatchResponse(ac response, HttpCallback callback) {
        HttpResult result = parseResponse(response);
        // Only code 8 counts as success. parseResponse always returns a new object.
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
     * Code 17 for a null response, 8 when response.c() is true, 6 for status 401, 7 for any status
     * of 500 or above, and 9 otherwise or when reading the body throws IOException.
     */
    private HttpResult parseResponse(ac response) {
        HttpResult result = new HttpResult();
        try {
            if (response == null) {
                result.setCode(17);
                result.setMessage("response==null");
            } else {
                if (response.c()) {
                    result.setCode(8);
                    result.setMessage(response.g().f());
                } else if (response.b() == 401) {
                    result.setCode(6);
                    result.setMessage(response.g().f());

                } else if (response.b() >= 500) {
                    result.setCode(7);
                    result.setMessage(response.g().f());

                } else {
                    result.setCode(9);
                    result.setMessage(response.g().f());
                }
            }
        } catch (IOException e) {
            result.setCode(9);
            result.setMessage(e.getMessage());
        } finally {
            // The response is closed after its body text is read, on every path.
            if (response != null) {
                response.close();
            }
        }
        return result;
    }
}
