/*
 * Keeps process-wide payment state behind one lazily created DefaultPayManager: the current order,
 * its server pay data, the callback dispatcher, the server API and the HTTP client. startPay fills
 * this state, channels and the WeChat result activity read it back, and release clears it. There
 * is one slot for each, so a new payment replaces the previous payment's order and data.
 */
package com.beltetec.channel.pay;

import android.app.Activity;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public abstract class PayManager {
    private static PayManager instance = null;

    ServerApi serverApi;
    PayCallbackDispatcher callbackDispatcher;
    PayOrder currentOrder;
    ServicePayData currentPayData;

    OkHttpClient httpClient = null;

    public static PayManager getInstance() {
        // Creation is double-checked; once made, the DefaultPayManager is never replaced.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new DefaultPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created lazily and never replaced afterwards.
     */
    ServerApi getServerApi() {
        if (serverApi == null) {
            serverApi = new ServerApi();
        }
        return serverApi;
    }

    /**
     * Kept across payments; only its inner callback changes.
     */
    PayCallbackDispatcher getCallbackDispatcher() {
        if (callbackDispatcher == null) {
            callbackDispatcher = new PayCallbackDispatcher();
        }
        return callbackDispatcher;
    }

    PayOrder getCurrentOrder() {
        return currentOrder;
    }

    void setCurrentOrder(PayOrder order) {
        this.currentOrder = order;
    }

    void setCurrentPayData(ServicePayData payData) {
        currentPayData = payData;
    }

    ServicePayData getCurrentPayData() {
        return currentPayData;
    }

    public abstract void init(Activity activity);

    public abstract void release();

    public abstract void startPay(final Activity activity, PayOrder order,
                                  final PayCallback callback, String payChannelType, OkHttpClient httpClient);

    OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Locks on ServerApi.class, the same lock ServerApi uses for its Gson.
            synchronized (ServerApi.class) {
                if (httpClient == null) {
                    // The default client has 3-second connect and read timeouts and no automatic
                    // retry, so a single server poll fails quickly.
                    httpClient = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(false)
                            .connectTimeout(3L, TimeUnit.SECONDS)
                            .readTimeout(3L, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return httpClient;
    }

    void setHttpClient(OkHttpClient httpClient) {
        // startPay calls this for each payment, and passing null brings back the lazily built
        // default.
        this.httpClient = httpClient;
    }
}
