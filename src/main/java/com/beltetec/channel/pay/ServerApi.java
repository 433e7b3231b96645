/*
 * Talks to the payment server over HTTP. requestOrder posts the order as JSON to create a recharge
 * and parses the reply as pay data, and isOrderFinished queries that order's status by id. Both
 * use PayManager's shared OkHttpClient and a lazily built Gson, and both turn non-2xx replies into
 * IOException.
 */
package com.beltetec.channel.pay;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;

class ServerApi {
    /**
     * The server root can be overridden through the "stub.server" system property, read once when
     * the class loads.
     */
    private static String baseUrl = System.getProperty("stub.server", "https://api.pay.example");
    private static com.google.gson.Gson gson;

    public static ServerApi getInstance() {
        // Delegates to PayManager, so the instance lives in its shared state.
        return PayManager.getInstance().getServerApi();
    }

    private static com.google.gson.Gson getGson() {
        if (gson == null) {
            synchronized (ServerApi.class) {
                if (gson == null) {
                    gson = new com.google.gson.GsonBuilder().create();
                }
            }
        }
        return gson;
    }

    public ServicePayData requestOrder(PayOrder order, String channelName) throws IOException {
        OkHttpClient httpClient = PayManager.getInstance().getHttpClient();
        Request request = buildOrderRequest(order, channelName);
        Response resp = httpClient.newCall(request).execute();
        if (resp.isSuccessful()) {
            // The whole body is read as a string and mapped onto ServicePayData by field name.
            String payInfo = resp.body().string();
            return getGson().fromJson(payInfo, ServicePayData.class);
        } else {
            // Any non-2xx status becomes an IOException, which the channels report as an error.
            throw new IOException("下单失败");
        }
    }

    private Request buildOrderRequest(PayOrder order, String channelName) {
        // This changes the caller's order, so the channel name becomes part of the posted JSON.
        order.setChannel(channelName);

        MediaType JSON = MediaType.parse("application/json");

        String json = getGson().toJson(order);

        RequestBody body = RequestBody.create(JSON, json);

        return new Request.Builder()
                .url(baseUrl + "/v2/recharge")
                .post(body)
                .build();
    }

    public boolean isOrderFinished(ServicePayData payData) throws IOException {
        OkHttpClient httpClient = PayManager.getInstance().getHttpClient();
        Request request = buildQueryRequest(payData);
        Response resp = null;
        try {
            resp = httpClient.newCall(request).execute();
            if (resp.isSuccessful()) {
                String payInfo = resp.body().string();
                QueryResult result = getGson().fromJson(payInfo, QueryResult.class);
                // The answer comes from the parsed QueryResult's isFinished.
                return result.isFinished();
            } else {
                throw new IOException("查询订单失败");
            }
        } finally {
            // The response is closed on every path, including when parsing throws.
            if (resp != null) {
                resp.close();
            }
        }
    }

    private Request buildQueryRequest(ServicePayData data) {
        return new Request.Builder()
                .url(baseUrl + "/v2/recharge/result?order_id=" + data.getOrderId())
                .get()
                .build();
    }
}
