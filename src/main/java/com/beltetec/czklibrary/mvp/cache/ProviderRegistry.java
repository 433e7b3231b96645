/*
 * Keeps app-wide holders, reached through AmountManager's helper. It holds one collect presenter,
 * created on first get, and one AuthorDataHolder per non-empty key, created on first request and
 * reused after that.
 */
package com.beltetec.czklibrary.mvp.cache;

import android.text.TextUtils;

import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.mvp.collect.StoryCollectPresenter;
import com.beltetec.czklibrary.mvp.author3.AuthorDataHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderRegistry {
    private StoryCollectPresenter collectManager;
    private Map<String, AuthorDataHolder> providers = new ConcurrentHashMap<>();

    public static ProviderRegistry getInstance() {
        return AmountManager.getInstance().getHelper();
    }

    public StoryCollectPresenter getCollectManager() {
        if (this.collectManager == null) {
            this.collectManager = new StoryCollectPresenter();
        }
        return this.collectManager;
    }

    public AuthorDataHolder getProvider(String key) {
        AuthorDataHolder holder = null;
        // A null or empty key creates no holder and returns null.
        if (!TextUtils.isEmpty(key)) {
            holder = this.providers.get(key);
            if (holder == null) {
                holder = new AuthorDataHolder(key);
                this.providers.put(key, holder);
            }
        }
        return holder;
    }
}
