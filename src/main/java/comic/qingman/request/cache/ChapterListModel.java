/*
 * Chapter list for one comic, paged 50 at a time from the API, with every chapter it sees indexed
 * by id and by order number. Chapters reach both indexes only through cacheChapter, called from
 * addItems, addLoadedItems, the on-demand page fetch in getChapter and the database fallbacks. It
 * also caches the comic detail and lazily creates helper models: one PageListModel per chapter id,
 * a SimilarComicRepository and a ComicTypesModel. clearAll() resets the paging state and the
 * helpers and empties both indexes.
 */
package comic.qingman.request.cache;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import comic.qingman.request.api.loader.PagingLoader;
import comic.qingman.request.api.page.Page;
import comic.qingman.request.api2.ComicApi2;
import comic.qingman.request.data.cbdata.CbComicChapterData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.db.repository.DbRepository;
import comic.qingman.request.rx.ParamSubscribe;
import comic.qingman.request.rx.ValueSubscribe;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChapterListModel extends PagingLoader<ChapterObjData, CbComicChapterData> {
    private String comicId;
    /**
     * Cached chapters keyed by chapter id.
     */
    private Map<String, ChapterObjData> chaptersById = new
            ConcurrentHashMap();
    /**
     * The same chapters keyed by order number, read by getChapter and loadChapterByOrder.
     */
    private Map<Integer, ChapterObjData> chaptersByOrder = new
            ConcurrentHashMap();

    private SimilarComicRepository detailModel;
    private ComicTypesModel infoModel;
    private ComicObjData comic;
    /**
     * Set while getChapter fetches a page. A getChapter call made while it is set returns null
     * instead of fetching.
     */
    private boolean loadingChapters = false;
    /**
     * One PageListModel per chapter id, created by getPageModel and reset by clearAll.
     */
    private Map<String, PageListModel> pageModels = new
            ConcurrentHashMap();

    public ChapterListModel(String comicId) {
        super(50);
        this.comicId = comicId;
    }

    /**
     * When isreload is set or nothing is cached, fetches the detail on the io scheduler and stores
     * it in the comic field as it goes. Otherwise it re-emits the cached object.
     */
    public Observable<ComicObjData> getComic(boolean isreload) {
        if ((isreload) || (this.comic == null))
            return Observable.create(new ParamSubscribe<String, ComicObjData>(comicId) {
                @Override
                public ComicObjData produce(String comicId)
                        throws IOException {
                    comic = ComicApi2.getComicDetail(comicId);
                    return comic;
                }
            }).subscribeOn(Schedulers.io());
        return Observable.just(this.comic)
                .subscribeOn(Schedulers.io());
    }

    public ChapterObjData getChapterById(String chapterId) {
        return this.chaptersById.get(chapterId);
    }

    public ChapterObjData getChapterByOrder(int order) {
        return this.chaptersByOrder.get(Integer.valueOf(order));
    }

    // Loads the page that contains the chapter with the given order
    public ChapterObjData getChapter(int order)
            throws IOException {
        ChapterObjData chapter = getChapterByOrder(order);
        if (chapter != null)
            return chapter;
        // Orders are treated as 1-based. With the page size of 50, orders 1 to 50 map to page 0,
        // since (50 - 1) / 50 = 0, and order 51 maps to page 1.
        int i = (order - 1) / getPageSize();
        // A cache miss reaching this point is null, so null is returned.
        if (this.loadingChapters)
            return chapter;
        try {
            this.loadingChapters = true;
            // The fetched page is converted and each chapter is indexed, then the lookup is
            // retried. The result stays null if that page does not hold the order.
            Page page = fetchPage(i);
            if (page != null) {
                // Updates the shared paging state from this page. The converted chapters go only
                // into the two indexes, not into items.
                pageState.applyPage(page);
                List chapters = convert(page.getContent());
                if (chapters != null) {
                    Iterator iterator = chapters.iterator();
                    while (iterator.hasNext())
                        cacheChapter((ChapterObjData) iterator.next());
                    chapter = getChapterByOrder(order);
                }
                return chapter;
            }
        } finally {
            // Cleared in finally, so an IOException from fetchPage does not leave the flag set and
            // make later calls return null.
            this.loadingChapters = false;
        }
        return chapter;
    }

    /**
     * Runs getChapter on the io scheduler. If it throws, loadChapterByOrder looks in memory and
     * then the database, and the original error is re-emitted only when that also finds nothing.
     */
    public Observable<ChapterObjData> getChapterObservable(final int order) {
        return Observable.create(new ValueSubscribe<ChapterObjData>() {
            @Override
            public ChapterObjData produce()
                    throws IOException {
                return fetchChapter();
            }

            public ChapterObjData fetchChapter()
                    throws IOException {
                return getChapter(order);
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ChapterObjData>>() {
            @Override
            public ObservableSource<? extends ChapterObjData> apply(Throwable throwable) throws Exception {
                return onError(throwable);
            }

            public ObservableSource<? extends ChapterObjData> onError(Throwable throwable) {
                ChapterObjData chapter = loadChapterByOrder(order);
                if (chapter != null)
                    return Observable.just(chapter);
                return Observable.error(throwable);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Appends each chapter to items and indexes it, so every listed chapter can also be found by
     * id and by order.
     */
    @Override
    protected void addItems(List<ChapterObjData> items) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ChapterObjData chapter = (ChapterObjData) iterator.next();
            this.items.add(chapter);
            cacheChapter(chapter);
        }
    }

    /**
     * A later chapter with the same id or the same order replaces the earlier entry in that map.
     */
    protected void cacheChapter(ChapterObjData chapter) {
        this.chaptersById.put(chapter.getId(), chapter);
        this.chaptersByOrder.put(Integer.valueOf(chapter.getOrder()), chapter);
    }

    /**
     * Same as addItems, but for the loadedItems list.
     */
    @Override
    protected void addLoadedItems(List<ChapterObjData> items) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ChapterObjData chapter = (ChapterObjData) iterator.next();
            this.loadedItems.add(chapter);
            cacheChapter(chapter);
        }
    }

    @Override
    protected List<ChapterObjData> convert(List<CbComicChapterData> list) {
        // The conversion receives this model's comicId together with the raw chapter data.
        return CbComicChapterData.changToChapterObjDatas(list, this.comicId);
    }

    @Override
    protected Page<CbComicChapterData> fetchPage(int page)
            throws IOException {
        // getChapter passes a zero-based page index here. The size is the 50 given to the
        // constructor.
        return ComicApi2.getChapterList(this.comicId, page, getPageSize());
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Returns the same PageListModel for a chapter id on every call until clearAll empties the
     * map.
     */
    public PageListModel getPageModel(String chapterId) {
        PageListModel pageModel = this.pageModels.get(chapterId);
        if (pageModel == null) {
            pageModel = new PageListModel(this.comicId, chapterId);
            this.pageModels.put(chapterId, pageModel);
        }
        return pageModel;
    }

    public SimilarComicRepository getDetailModel() {
        if (this.detailModel == null)
            this.detailModel = new SimilarComicRepository(this.comicId);
        return this.detailModel;
    }

    public ComicTypesModel getInfoModel() {
        if (this.infoModel == null)
            this.infoModel = new ComicTypesModel(this.comicId);
        return this.infoModel;
    }

    private ChapterObjData findChapterById(String chapterId) {
        return getChapterById(chapterId);
    }

    /**
     * Looks in the in-memory index first, then in the database by chapter id. A database hit is
     * indexed, so later lookups skip the database.
     */
    public ChapterObjData loadChapterById(String chapterId) {
        ChapterObjData chapter = findChapterById(chapterId);
        if (chapter == null) {
            chapter = DbRepository.chapterRepository().findById(chapterId);
            if (chapter != null)
                cacheChapter(chapter);
        }
        return chapter;
    }

    /**
     * The database lookup pairs the order with this model's comic id.
     */
    public ChapterObjData loadChapterByOrder(int order) {
        // Memory first, then the database. A hit is written to both indexes through cacheChapter.
        ChapterObjData chapter = getChapterByOrder(order);
        if (chapter == null) {
            chapter = DbRepository.chapterRepository().findByComicAndIndex(this.comicId, order);
            if (chapter != null)
                cacheChapter(chapter);
        }
        return chapter;
    }

    /**
     * Resets each page model before dropping it, and sets the helper models to null so the next
     * getter builds fresh ones. The cached comic detail is kept.
     */
    public void clearAll() {
        reset();
        Iterator iterator = this.pageModels.values().iterator();
        while (iterator.hasNext())
            ((PageListModel) iterator.next()).reset();
        this.pageModels.clear();
        if (this.detailModel != null) {
            this.detailModel.reset();
            this.detailModel = null;
        }
        if (this.infoModel != null) {
            this.infoModel.reset();
            this.infoModel = null;
        }
        this.chaptersById.clear();
        this.chaptersByOrder.clear();
    }

}
