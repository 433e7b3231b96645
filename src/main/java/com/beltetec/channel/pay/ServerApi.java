package com.beltetec.channel.pay;

import c.aa;
import c.ab;
import c.ac;
import c.v;
import c.x;

import java.io.IOException;

class ServerApi {
    private static String baseUrl = "https://api.pay.example";
    private static com.google.a.f_2 gson;

    public static ServerApi getInstance() {
        return PayManager.getInstance().getServerApi();
    }

    private static com.google.a.f_2 getGson() {
        if (gson == null) {
            synchronized (ServerApi.class) {
                if (gson == null) {
                    gson = new com.google.a.g().b();
                }
            }
        }
        return gson;
    }

    public ServicePayData requestOrder(PayOrder order, String channelName) throws IOException {
        x httpClient = PayManager.getInstance().getHttpClient();
        aa request = buildOrderRequest(order, channelName);
        ac resp = httpClient.a(request).a();
        if (resp.c()) {
            String payInfo = resp.g().f();
            return getGson().a(payInfo, ServicePayData.class);
        } else {
            throw new IOException("下单失败");
        }
    }

    private aa buildOrderRequest(PayOrder order, String channelName) {
        order.setChannel(channelName);

        v JSON = v.a("application/json");

        String json = getGson().a(order);

        ab body = ab.a(JSON, json);

        return new aa.a_2()
                .a(baseUrl + "/v2/recharge")
                .a(body)
                .d();
    }

    public boolean isOrderFinished(ServicePayData payData) throws IOException {
        x httpClient = PayManager.getInstance().getHttpClient();
        aa request = buildQueryRequest(payData);
        ac resp = null;
        try {
            resp = httpClient.a(request).a();
            if (resp.c()) {
                String payInfo = resp.g().f();
                QueryResult result = getGson().a(payInfo, QueryResult.class);
                return result.isFinished();
            } else {
                throw new IOException("查询订单失败");
            }
        } finally {
            if (resp != null) {
                resp.close();
            }
        }
    }

    private aa buildQueryRequest(ServicePayData data) {
        return new aa.a_2()
                .a(baseUrl + "/v2/recharge/result?order_id=" + data.getOrderId())
                .a()
                .d();
    }
}
