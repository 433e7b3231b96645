/*
 * Fetches ad lists for a group over HTTP and keeps the last raw response for each group in
 * preferences, together with a save time. With caching on, loadAds answers from that cache at
 * once, or fails when the cache is stale or empty, then refreshes it in the background. With
 * caching off, it answers from the network and falls back to the cache only when forceLoad is set.
 * Cache keys embed the group id, so groups keep separate entries.
 */
package oacg.com.adlib.core;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import oacg.com.adlib.AdManager;
import oacg.com.adlib.util.AdPreferences;
import oacg.com.http.request.HttpCallback;
import oacg.com.http.request.HttpRequest;

/**
 * 网络访问的仓库,具备硬盘缓存及缓存有效的时间
 *
 */
public class AdRepository {

    private HttpRequest httpClient;
    private AdPreferences adCache;

    public AdRepository() {
        // Connects and reads time out after one minute. Building the preferences needs
        // AdManager.init to have run, or getContext throws.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1L, TimeUnit.MINUTES)
                .readTimeout(1L, TimeUnit.MINUTES)
                .addInterceptor(new PassThroughInterceptor())
                .build();
        httpClient = new HttpRequest();
        httpClient.setClient(client);
        adCache = new AdPreferences(AdManager.getInstance().getContext(), "ad_sp_content");
    }

    /**
     * 请求网络中的广告数据(必须是最新的)
     */
    private void requestAds(final AdConfig config, final AdCallback<AdData> callback) {
        if (config == null) {
            callback.onFailure(-1, "config is null");
            return;
        }
        // Data counts as present only when the parsed "ad_data" array was non-empty; otherwise
        // deliver decides. A body with data is cached only after the callback has run.
        httpClient.sendRequest(AdUrlBuilder.buildAdUrl(config.getGroupId()), null, "get", new HttpCallback() {
            @Override
            public void onSuccess(int code, String s) {
                if (callback != null) {
                    AdResponse response = AdResponse.parse(s);
                    if (response == null || response.getAdDataJson() == null || response.getAdDataJson().isEmpty()) {
                        deliver(response, config, callback);
                    } else {
                        callback.onSuccess(response.getAds(), response.getInterval());
                        saveCache(s, config.getGroupId());
                    }
                }
            }

            @Override
            public void onFailure(int code, String s) {
                if (callback != null) {
                    deliver(null, config, callback);
                }
            }
        });
    }


    /**
     * 获取广告数据，开启缓存时先返回缓存数据
     */
    public void loadAds(final AdConfig config, final AdCallback<AdData> callback) {
        if (config == null) {
            callback.onFailure(-1, "config can not be nullable");
        } else {
            if (config.isUseCache()) {
                long now = System.currentTimeMillis();
                final long lastTime = getCacheTime(config.getGroupId());
                // A group that was never cached reads time 0, so it is always stale. Example: with
                // the default 300000 ms, a cache saved 301 s ago fails, while one saved 299 s ago
                // is read.
                if (now - lastTime > config.getCacheDuration()) {
                    callback.onFailure(-1, "ad data out of time");
                } else {
                    AdResponse advertisement = loadCachedResponse(config.getGroupId());
                    if (advertisement == null || advertisement.getAdDataJson() == null || advertisement.getAdDataJson().isEmpty()) {
                        callback.onFailure(-1, "no ad data");
                    } else {
                        callback.onSuccess(advertisement.getAds(), advertisement.getInterval());
                    }
                }
                //直接返回缓存数据后，需要更新缓存数据
                final int groupId = config.getGroupId();
                // The refresh result never reaches the callback. Any non-empty body is stored
                // unparsed, so a later cached read may still find no data.
                httpClient.sendRequest(AdUrlBuilder.buildAdUrl(groupId), null, "get", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String s) {
                        saveCache(s, groupId);
                    }

                    @Override
                    public void onFailure(int code, String s) {

                    }
                });
            } else {
                requestAds(config, callback);
            }

        }
    }

    private void deliver(AdResponse response, AdConfig config, AdCallback<AdData> callback) {
        if (config != null) {
            // The cache is tried only when there is no parsed response, after a network failure or
            // an unreadable body, and forceLoad is on. A parsed but empty response is reported as
            // a failure. With a null config, no callback is made.
            if (response == null && config.isForceLoad()) {
                response = loadCachedResponse(config.getGroupId());
            }
            if (response != null && response.getAdDataJson() != null && !response.getAdDataJson().isEmpty()) {
                callback.onSuccess(response.getAds(), response.getInterval());
            } else {
                callback.onFailure(-1, "no ad data");
            }
        }
    }

    private AdResponse loadCachedResponse(int groupId) {
        return AdResponse.parse(adCache.getString("ad_content" + groupId, ""));
    }

    private long getCacheTime(int groupId) {
        // Example: group 7 uses "ad_content7" for the body and "ad_content7ad_time" for its save
        // time in milliseconds.
        return adCache.getLong("ad_content" + groupId + "ad_time", 0L);
    }

    private void saveCache(String json, int groupId) {
        if (!TextUtils.isEmpty(json)) {
            adCache.putString("ad_content" + groupId, json);
            adCache.putLong("ad_content" + groupId + "ad_time", System.currentTimeMillis());
        }
    }


}
