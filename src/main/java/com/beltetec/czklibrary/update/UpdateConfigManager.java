/*
 * Keeps two configuration objects, one for URL settings and one for app settings, cached in memory
 * and persisted as JSON strings in the dialog manager's string store under fixed keys. Each getter
 * loads its object lazily on first call. It falls back to a default object when nothing is stored
 * or parsing yields null. Each setter passes the new values to the cached object's copy method and
 * then writes the new object out. Getters and setters are synchronized on the instance, which
 * comes from AppContext rather than being constructed here.
 */
package com.beltetec.czklibrary.update;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.update.cbdata.CbAppConfigData;
import com.beltetec.czklibrary.update.cbdata.CbUrlConfigData;

public class UpdateConfigManager {
    private Gson gson = new Gson();
    private final String cdnUrlKey = "LOCAL_CDN_URL";
    private final String appConfigKey = "LOCAL_APP_CONFIG";

    private CbUrlConfigData urlConfig;
    private CbAppConfigData appConfig;

    public static UpdateConfigManager getInstance() {
        return AppContext.getInstance().getUpdateManager();
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    private CbUrlConfigData loadUrlConfig() {
        CbUrlConfigData data = null;
        String json = AppContext.getInstance().getDialogManager().getString(cdnUrlKey);
        if (!TextUtils.isEmpty(json)) {
            data = getGson().fromJson(json, CbUrlConfigData.class);
        }
        return data == null ? CbUrlConfigData.getDefaultData() : data;
    }

    private void saveUrlConfig(CbUrlConfigData data) {
        if (data != null) {
            AppContext.getInstance().getDialogManager().putString(cdnUrlKey, getGson().toJson(data));
        }
    }

    public synchronized CbUrlConfigData getUrlConfig() {
        if (urlConfig == null) {
            urlConfig = loadUrlConfig();
        }
        return urlConfig;
    }

    public synchronized void setUrlConfig(CbUrlConfigData data) {
        // The cached object is kept and handed to copy, not replaced, so callers already holding
        // it keep the same reference; calling the getter first ensures the cache is loaded before
        // copying.
        getUrlConfig().copy(data);
        saveUrlConfig(data);
    }

    private CbAppConfigData loadAppConfig() {
        CbAppConfigData data = null;
        String json = AppContext.getInstance().getDialogManager().getString(appConfigKey);
        if (!TextUtils.isEmpty(json)) {
            data = getGson().fromJson(json, CbAppConfigData.class);
        }
        return data == null ? CbAppConfigData.getDefault() : data;
    }

    private void saveAppConfig(CbAppConfigData data) {
        if (data != null) {
            AppContext.getInstance().getDialogManager().putString(appConfigKey, getGson().toJson(data));
        }
    }

    public synchronized CbAppConfigData getAppConfig() {
        if (appConfig == null) {
            appConfig = loadAppConfig();
        }
        return appConfig;
    }

    public synchronized void setAppConfig(CbAppConfigData data) {
        getAppConfig().copy(data);
        saveAppConfig(data);
    }
}
