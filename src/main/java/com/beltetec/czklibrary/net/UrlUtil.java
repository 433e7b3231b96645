/*
 * Builds absolute resource URLs by prefixing relative paths with a configured CDN host or resource
 * domain.
 */
package com.beltetec.czklibrary.net;

import android.text.TextUtils;

import com.beltetec.czklibrary.net.api.ResourceConfig;
import com.beltetec.czklibrary.update.UpdateConfigManager;

public final class UrlUtil {

    public static String resolveCdnUrl(String url) {
        return joinUrl(UpdateConfigManager.getInstance().getUrlConfig().getCdn_url(), url);
    }

    /**
     * Joins by plain concatenation, so the host must carry any separating slash. Empty or null
     * input is returned unchanged, as is any url starting with "http", which covers https. A
     * relative "img/a.jpg" becomes host plus "img/a.jpg".
     */
    public static String joinUrl(String host, String url) {
        if(TextUtils.isEmpty(url)) return url;

        if (url.startsWith("http")) return url;
        return host + url;
    }

    public static String getDefaultSceneUrl() {
        return ResourceConfig.getResourceDomain() + "/web_config/default_scene.jpg";
    }
}
