package com.beltetec.channel.pay;

import android.app.Activity;

import c.x;

import java.util.concurrent.TimeUnit;

public abstract class PayManager {
    private static PayManager instance = null;

    ServerApi serverApi;
    PayCallbackDispatcher callbackDispatcher;
    PayOrder currentOrder;
    ServicePayData currentPayData;

    x httpClient = null;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new DefaultPayManager();
                }
            }
        }
        return instance;
    }

    ServerApi getServerApi() {
        if (serverApi == null) {
            serverApi = new ServerApi();
        }
        return serverApi;
    }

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
                                  final PayCallback callback, String payChannelType, x httpClient);

    x getHttpClient() {
        if (httpClient == null) {
            synchronized (ServerApi.class) {
                if (httpClient == null) {
                    httpClient = new x.a_2()
                            .a(false)
                            .a(3L, TimeUnit.SECONDS)
                            .b(3L, TimeUnit.SECONDS)
                            .a();
                }
            }
        }
        return httpClient;
    }

    void setHttpClient(x httpClient) {
        this.httpClient = httpClient;
    }
}
