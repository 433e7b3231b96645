/*
 * Lazily builds one shared Retrofit client through RetrofitFactory.createRetrofit. Its base URL is
 * the stub.server property or the fixed API host. getInstance creates the client on its first call
 * under the class lock and returns that same instance on every later call.
 */
package comic.qingman.request.config.remote;

import comic.qingman.request.api.RetrofitFactory;

import retrofit2.Retrofit;

public class ConfigClient extends RetrofitFactory {
    private static Retrofit client;

    private static String getBaseUrl() {
        return System.getProperty("stub.server", "https://api.service.example");
    }

    public synchronized static Retrofit getInstance() {
        if (client == null) {
            synchronized (ConfigClient.class) {
                if (client == null) {
                    client = RetrofitFactory.createRetrofit(getBaseUrl());
                }
            }
        }
        return client;
    }

}
