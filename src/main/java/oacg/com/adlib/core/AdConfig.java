/*
 * Per-request load options for one ad group: whether cached data may answer, how long a cache
 * stays fresh, and whether a failed network load falls back to the cache.
 */
package oacg.com.adlib.core;

public class AdConfig {

    private boolean forceLoad;
    private boolean useCache;
    private long cacheDuration;
    private int groupId;

    public AdConfig(int groupId) {
        this.forceLoad = false;
        this.useCache = true;
        // The default is 300000 ms, five minutes, measured against the saved cache timestamp.
        this.cacheDuration = 5 * 60 * 1000;
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isForceLoad() {
        return forceLoad;
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }
}
