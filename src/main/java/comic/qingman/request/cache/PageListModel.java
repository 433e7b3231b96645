/*
 * Each fetchData call loads the chapter's pages from the API. Without waiting, it also starts a
 * thread that calls checkComicDetail and adds one to the in-memory comic's watch count. addItems
 * keeps pagesByResource in step with items, and reset clears both. The summary comes from
 * ComicApi2.getShareUrl and is refetched only when forced or when the cached value is empty.
 */
package comic.qingman.request.cache;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import comic.qingman.request.api.loader.SimpleListLoader;
import comic.qingman.request.api2.ComicApi2;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.cbdata.PageObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.rx.ValueSubscribe;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * Pages fetched for one comicId and chapterId pair, also indexed by resource. Holds a cached summary
 * string.
 */
public class PageListModel extends SimpleListLoader<PageObjData> {

    private String comicId;
    private String chapterId;
    /**
     * A duplicate resource keeps only the last page added under it.
     */
    private Map<String, PageObjData> pagesByResource = new ConcurrentHashMap();
    private String cachedSummary = null;


    public PageListModel(String comicId, String chapterId) {
        this.comicId = comicId;
        this.chapterId = chapterId;
    }

    @Override
    protected List<PageObjData> fetchData()
            throws IOException {
        List pages = ComicApi2.getChapterPages(this.comicId, this.chapterId);
        // Starts after the pages arrive, and its failures are only printed, so they never fail the
        // page load.
        incrementWatchCount();
        return pages;
    }

    private void incrementWatchCount() {
        new Thread() {
            @Override
            public void run() {
                try {
                    ComicApi2.checkComicDetail(comicId);
                    ComicObjData comic = CacheManager.getInstance().getComic(comicId);
                    // Only a comic already in CacheManager's memory map is updated. A comic that
                    // is not loaded there gets no increment.
                    if (comic != null)
                        comic.setWatchs(1L + comic.getWatchs());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void addItems(List<PageObjData> pages) {
        for (PageObjData page : pages) {
            items.add(page);
            pagesByResource.put(page.getResource(), page);
        }
    }

    @Override
    public void reset() {
        super.reset();
        pagesByResource.clear();
    }

    public String getSummary(boolean force)
            throws IOException, JSONException {
        // TextUtils.isEmpty treats both null and the empty string as missing, so an empty reply
        // from the server is refetched next time.
        if ((force) || (TextUtils.isEmpty(this.cachedSummary))) {
            this.cachedSummary = ComicApi2.getShareUrl(this.comicId, this.chapterId);
            return this.cachedSummary;
        }
        return this.cachedSummary;
    }

    public Observable<String> getSummaryObservable(boolean isReload) {
        // When reloading, getSummary(true) runs on the io scheduler. Reaching the just() branch
        // means the cached value is non-empty, so just() is never given null.
        if ((isReload) || (TextUtils.isEmpty(this.cachedSummary)))
            return Observable.create(new ValueSubscribe<String>() {
                @Override
                public String produce()
                        throws IOException, JSONException {
                    return fetchSummary();
                }

                public String fetchSummary()
                        throws IOException, JSONException {
                    return getSummary(true);
                }
            }).subscribeOn(Schedulers.io());
        return Observable.just(this.cachedSummary)
                .subscribeOn(Schedulers.io());
    }
}
