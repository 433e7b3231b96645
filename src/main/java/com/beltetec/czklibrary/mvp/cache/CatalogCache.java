/*
 * Caches three catalog results in memory and serves them as Observables: catalog children, hot
 * searches, and seminar catalog lists keyed by each seminar's config name. When refresh is false
 * and the cache is non-empty, a load returns the cached list at once. Otherwise it calls
 * CatalogService and stores the emitted list in a map step before passing it on. The shared
 * instance comes from StoryCache, and clear empties every cache.
 */
package com.beltetec.czklibrary.mvp.cache;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.beltetec.czklibrary.data.config.CbSearchData;
import com.beltetec.czklibrary.data.config.UiSeminarData;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiCatalogChildrenListData;
import com.beltetec.czklibrary.data.uidata.UiCatalogListData;
import com.beltetec.czklibrary.api.CatalogService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CatalogCache {

    private List<UiCatalogChildrenListData> catalogChildren;
    private List<CbSearchData> searchData;
    /**
     * Keyed by config name, so two seminars with the same config name share one cached entry.
     */
    private Map<String, List<UiCatalogListData>> catalogsByConfig = new ConcurrentHashMap<>();

    public static CatalogCache getInstance() {
        return StoryCache.getInstance().getListCache();
    }

    public Observable<List<UiCatalogChildrenListData>> loadCatalogChildren(boolean refresh) {
        // An empty cached list counts as missing, so an empty server result is fetched again on
        // the next call.
        if (!refresh && catalogChildren != null && !catalogChildren.isEmpty()) {
            return Observable.just(catalogChildren);
        }
        return CatalogService.fetchCatalogChildren()
            .map(new Function<List<UiCatalogChildrenListData>, List<UiCatalogChildrenListData>>() {
                @Override
                public List<UiCatalogChildrenListData> apply(List<UiCatalogChildrenListData> list) {
                    return cacheCatalogChildren(list);
                }

                private List<UiCatalogChildrenListData> cacheCatalogChildren(List<UiCatalogChildrenListData> list) {
                    // The cache is written only when the Observable emits, so nothing is stored
                    // until a subscriber runs the request, and a failed request keeps the previous
                    // value.
                    catalogChildren = list;
                    return list;
                }
            });
    }

    public Observable<List<CbSearchData>> loadSearchData(boolean refresh) {
        if (!refresh && searchData != null && !searchData.isEmpty()) {
            return Observable.just(searchData);
        }
        return CatalogService.fetchHotSearches()
            .map(new Function<List<CbSearchData>, List<CbSearchData>>() {
                @Override
                public List<CbSearchData> apply(List<CbSearchData> list) {
                    return cacheSearchData(list);
                }

                private List<CbSearchData> cacheSearchData(List<CbSearchData> list) {
                    searchData = list;
                    return list;
                }
            });
    }

    public Observable<List<UiCatalogListData>> loadCatalogList(final UiSeminarData seminar, boolean refresh) {
        // getConfig_name is called on seminar directly, so seminar must not be null.
        List<UiCatalogListData> cached = catalogsByConfig.get(seminar.getConfig_name());
        if (!refresh && cached != null && !cached.isEmpty()) {
            return Observable.just(cached);
        }
        return CatalogService.fetchSeminarCatalogs(seminar)
            .map(new Function<List<UiCatalogListData>, List<UiCatalogListData>>() {
                @Override
                public List<UiCatalogListData> apply(List<UiCatalogListData> list) {
                    return cacheCatalogList(list);
                }

                private List<UiCatalogListData> cacheCatalogList(List<UiCatalogListData> list) {
                    catalogsByConfig.put(seminar.getConfig_name(), list);
                    return list;
                }
            });
    }

    public void clear() {
        catalogsByConfig.clear();
        // Lists are emptied in place, not dropped. Since an empty cache triggers a fetch, the next
        // load goes to the service, and a list already emitted to a subscriber is the same object,
        // so it empties too.
        if (searchData != null) searchData.clear();
        if (catalogChildren != null) catalogChildren.clear();
    }
}
