/*
 * Keeps one lazily created paging cache per key, spread over four maps: pictures per topic id,
 * pictures per subject id, topics per category, and topic search results per query id. Picture
 * caches are reached through a topic item, and its from_type picks the map: 2 uses the subject map
 * and any other value uses the plain picture map. Each get method builds and stores a cache on its
 * first request, so later calls return the same instance with its loaded pages and current rank.
 * Each remove method drops the entry and resets the cache it dropped.
 */
package com.prisavia.haoduo.mvp.cache;

import android.text.TextUtils;

import com.prisavia.haoduo.data.cache.CacheType;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.AppContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于缓存图片和图集
 */
public class CacheManager {
    /**
     * Picture-cache key that gets a NewPicCache instead of an IpPicCache; it is public and not
     * final, so assigning it changes which key is treated this way.
     */
    public static String newImageKey = "NEW_IMAGE";
    private Map<String, RankedCache<String, UiPicItemData>> picCaches = new ConcurrentHashMap<>();
    private Map<String, RankedCache<String, UiPicItemData>> subjectPicCaches = new ConcurrentHashMap<>();

    private Map<CacheType, CategoryTopicCache> categoryCaches = new ConcurrentHashMap<>();
    private Map<String, RankedCache<String, UiTopicItemData>> topicCaches = new ConcurrentHashMap<>();

    /**
     * The shared instance is whatever AppContext returns from getPresenterFactory; this class
     * holds no static instance of its own.
     */
    public static CacheManager getInstance() {
        return AppContext.getInstance().getPresenterFactory();
    }


    /**
     * A null or empty key returns null rather than creating a cache.
     */
    private RankedCache<String, UiPicItemData> getPicCache(String key) {
        if (TextUtils.isEmpty(key))
            return null;
        RankedCache<String, UiPicItemData> rankedCache = picCaches.get(key);
        if (null == rankedCache) {
            if (key.equals(newImageKey)) {
                rankedCache = new NewPicCache(newImageKey);
            } else {
                rankedCache = new IpPicCache(key);
            }
            picCaches.put(key, rankedCache);
        }
        return rankedCache;
    }

    /**
     * The removed cache is reset, clearing its items, id map and page state, so a caller still
     * holding it sees it empty.
     */
    private void removePicCache(String key) {
        RankedCache cache = picCaches.remove(key);
        if (null != cache) cache.reset();
    }

    private RankedCache<String, UiPicItemData> getSubjectPicCache(String key) {
        if (TextUtils.isEmpty(key))
            return null;
        RankedCache<String, UiPicItemData> rankedCache = subjectPicCaches.get(key);
        if (null == rankedCache) {
            rankedCache = new SubjectPicCache(key);
            subjectPicCaches.put(key, rankedCache);
        }
        return rankedCache;
    }

    private void removeSubjectPicCache(String key) {
        RankedCache cache = subjectPicCaches.remove(key);
        if (null != cache) cache.reset();
    }

    public RankedCache<String, UiPicItemData> getTopicCache(UiTopicItemData item) {
        return item == null ? null : getPicCacheByType(item.getId(), item.getFrom_type());
    }

    public void removeTopicCache(UiTopicItemData item) {
        if (item != null)
            removePicCacheByType(item.getId(), item.getFrom_type());
    }

    /**
     * from_type 2 selects the subject cache, which searches pictures by this id; every other
     * value, including 0, selects the plain picture cache.
     */
    private RankedCache<String, UiPicItemData> getPicCacheByType(String id, int from_type) {
        return from_type == 2 ? getSubjectPicCache(id) : getPicCache(id);
    }

    private void removePicCacheByType(String id, int from_type) {
        if (from_type == 2) {
            removeSubjectPicCache(id);
        } else {
            removePicCache(id);
        }
    }

    /**
     * The int code is turned into a CacheType, and that enum value is the map key, so
     * removeCategoryCache with the same CacheType finds the entry.
     */
    private CategoryTopicCache getCategoryCache(int type) {
        CacheType cacheType = CacheType.fromCode(type);
        CategoryTopicCache topicCache = categoryCaches.get(CacheType.fromCode(type));
        if (null == topicCache) {
            switch (cacheType) {
                case NO_CACHE_TOPICS:
                    topicCache = new CategoryTopicCache(cacheType);
                    break;
                default:
                    topicCache = new CategoryTopicCache(cacheType);
                    break;
            }
            categoryCaches.put(cacheType, topicCache);
        }
        return topicCache;
    }

    public CategoryTopicCache getCategoryCacheByType(CacheType type) {
        return type == null ? null : getCategoryCache(type.getCode());
    }

    public void removeCategoryCache(CacheType type) {
        if (type != null) {
            CategoryTopicCache cache = categoryCaches.remove(type);
            if (null != cache) cache.reset();
        }
    }

    /**
     * Search caches are keyed by the id string exactly as given; an empty id returns null.
     */
    public RankedCache<String, UiTopicItemData> getTopicCacheById(String id) {
        if (TextUtils.isEmpty(id))
            return null;
        RankedCache<String, UiTopicItemData> rankedCache = topicCaches.get(id);
        if (null == rankedCache) {
            rankedCache = new SearchTopicCache(id);
            topicCaches.put(id, rankedCache);
        }
        return rankedCache;
    }

    public void removeTopicCacheById(String id) {
        if (!TextUtils.isEmpty(id)) {
            RankedCache<String, UiTopicItemData> cache = topicCaches.remove(id);
            if (null != cache) cache.reset();
        }
    }

}
