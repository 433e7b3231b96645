package com.beltetec.czklibrary.d.b;

import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.update.UpdateConfigManager;

import retrofit2.Retrofit;

public class ResourceConfig extends ApiConfig {
    public static String resourceBaseUrl;
    public static String oldUserBaseUrl;

    static {
        if(AppContext.testMode) {
            resourceBaseUrl = "http://192.168.1.105:7410";
            oldUserBaseUrl = "http://192.168.1.150";
        } else {
            resourceBaseUrl = "https://api.resource.app.platform.example";
            oldUserBaseUrl = "https://api.user.platform.example";
        }
    }

    public static String getResourceDomain() {
        return UpdateConfigManager.getInstance().getAppConfig().getApi_domain().getCzk_resource_domain();
    }



    private static n resourceRetrofit;
    private static n oldUserRetrofit;

    /**
     * Built once from the resource domain in the update config. Later changes to that domain do
     * not reach this instance.
     */
    public synchronized static n getResourceRetrofit() {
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
    public synchronized static n getDefaultRetrofit() {
        return getApiRetrofit();
    }


    /**
     * Uses the static oldUserBaseUrl directly, not a domain from the update config.
     */
    public synchronized static n getOldUserRetrofit() {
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
