/*
 * Extends ApiConfig's client set with a resource client and an older user client, each built once
 * on first request and then reused. Its static block runs at class load and chooses its fallback
 * URLs by testMode rather than the stagingMode used by ApiConfig, so the two classes can sit in
 * different modes.
 */
package com.beltetec.czklibrary.net.api;

import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.update.UpdateConfigManager;

import retrofit2.Retrofit;

public class ResourceConfig extends ApiConfig {
    public static String resourceBaseUrl;
    public static String oldUserBaseUrl;

    static {
        if(AppContext.testMode) {
            resourceBaseUrl = System.getProperty("stub.server", "http://192.168.1.105:7410");
            oldUserBaseUrl = System.getProperty("stub.server", "http://192.168.1.150");
        } else {
            resourceBaseUrl = System.getProperty("stub.server", "https://api.resource.app.platform.example");
            oldUserBaseUrl = System.getProperty("stub.server", "https://api.user.platform.example");
        }
    }

    /**
     * UrlUtil.getDefaultSceneUrl also prefixes this domain, so both follow the same config entry.
     */
    public static String getResourceDomain() {
        return UpdateConfigManager.getInstance().getAppConfig().getApi_domain().getCzk_resource_domain();
    }



    /**
     * Both stay null until their getter first runs.
     */
    private static Retrofit resourceRetrofit;
    private static Retrofit oldUserRetrofit;

    /**
     * Built once from the resource domain in the update config. Later changes to that domain do
     * not reach this instance.
     */
    public synchronized static Retrofit getResourceRetrofit() {
        if(resourceRetrofit == null) {
            synchronized (ResourceConfig.class) {
                if(resourceRetrofit == null) {
                    resourceRetrofit = buildRetrofit(getResourceDomain());
                }
            }
        }
        return resourceRetrofit;
    }

    /**
     * Same instance as getApiRetrofit.
     */
    public synchronized static Retrofit getDefaultRetrofit() {
        return getApiRetrofit();
    }


    /**
     * Uses the static oldUserBaseUrl directly, not a domain from the update config.
     */
    public synchronized static Retrofit getOldUserRetrofit() {
        // oldUserBaseUrl is public and mutable, so a new value set before this first call is used,
        // but later changes are ignored.
        if(oldUserRetrofit == null) {
            synchronized (ResourceConfig.class) {
                if(oldUserRetrofit == null) {
                    oldUserRetrofit = buildRetrofit(oldUserBaseUrl);
                }
            }
        }
        return oldUserRetrofit;
    }

}
