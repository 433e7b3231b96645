/*
 * Holds the base addresses and cached Retrofit clients for the content API and the user API. The
 * static block picks fallback base URLs once, when the class is first loaded, while each getter
 * builds its client on first call through RetrofitFactory.buildRetrofit and returns that same
 * instance afterwards.
 */
package com.beltetec.czklibrary.net.api;

import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.update.UpdateConfigManager;

import retrofit2.Retrofit;

public class ApiConfig extends RetrofitFactory {
    public static String apiBaseUrl;
    public static String userBaseUrl;

    static {
        // The flag is read only at class load, and a set stub.server system property replaces both
        // defaults with the same value.
        if(AppContext.stagingMode) {
            apiBaseUrl = System.getProperty("stub.server", "http://192.168.1.105:7420");
            userBaseUrl = System.getProperty("stub.server", "http://192.168.1.105:7450");
        } else {
            apiBaseUrl = System.getProperty("stub.server", "https://api.opus.app.platform.example");
            userBaseUrl = System.getProperty("stub.server", "https://api.user.app.platform.example");
        }
    }

    /**
     * Read from the update config on every call, so it can differ from the domain the cached
     * client was built with.
     */
    public static String getApiDomain() {
        return UpdateConfigManager.getInstance().getAppConfig().getApi_domain().getCzk_domain();
    }

    public static String getUserDomain() {
        return UpdateConfigManager.getInstance().getAppConfig().getApi_domain().getUser_domain();
    }

    private static Retrofit apiRetrofit;
    private static Retrofit userRetrofit;



    /**
     * Built on first call from the domain in the update config, not from apiBaseUrl. Later domain
     * changes in that config are not picked up.
     */
    public synchronized static Retrofit getApiRetrofit() {
        if(apiRetrofit == null) {
            synchronized (ApiConfig.class) {
                if(apiRetrofit == null) {
                    apiRetrofit = buildRetrofit(getApiDomain());
                }
            }
        }
        return apiRetrofit;
    }


    /**
     * Like getApiRetrofit, this takes the user domain from the update config on its first call.
     */
    public synchronized static Retrofit getUserRetrofit() {
        if(userRetrofit == null) {
            synchronized (ApiConfig.class) {
                if(userRetrofit == null) {
                    userRetrofit = buildRetrofit(getUserDomain());
                }
            }
        }
        return userRetrofit;
    }

}
