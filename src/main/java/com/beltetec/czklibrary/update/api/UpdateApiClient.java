/*
 * Holds the base URL and a lazily built, shared Retrofit instance for the configuration service.
 */
package com.beltetec.czklibrary.update.api;

import retrofit2.Retrofit;

import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.net.api.ApiConfig;
import com.beltetec.czklibrary.net.api.RetrofitFactory;

public class UpdateApiClient extends RetrofitFactory {
    public static String baseUrl;

    static {
        // When set, the stub.server system property overrides the host in both modes; otherwise
        // offline mode points at a local-network address.
        if (AppContext.offlineMode) {
            baseUrl=System.getProperty("stub.server", "http://192.168.1.105:7440");
        } else {
            baseUrl=System.getProperty("stub.server", "https://config.service.example");
        }
    }

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiConfig.class) {
                if (retrofit == null) {
                    // Built once from whatever baseUrl holds at first call; later changes to the
                    // public field do not rebuild it.
                    retrofit = buildRetrofit(baseUrl);
                }
            }
        }

        return retrofit;
    }


}
