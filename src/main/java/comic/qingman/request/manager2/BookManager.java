/*
 * Holds the signed-in user's bookshelf as a list loader with an id index, and turns shelf entries
 * into comic objects. load fails when logged out, fetchData pulls the shelf from
 * BookshelfRepository, and addItems fills both the inherited items list and bookById. listComics
 * maps shelf entries to cached comic details and sorts them by when each was shelved.
 * getComicAsync and fetchComicsAsync run on the io scheduler and add or remove single entries in
 * both items and bookById.
 */
package comic.qingman.request.manager2;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.beltetec.oacguaa.sdk.RequestCodeException;

import comic.qingman.request.api.loader.SimpleListLoader;
import comic.qingman.request.api2.ComicApi2;
import comic.qingman.request.bookshelf.BookshelfRepository;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.cbdata.CbBookObjData;
import comic.qingman.request.data.cbdata.CbComicDetailData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.rx.ParamSubscribe;
import comic.qingman.request.user.UserAccount;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BookManager extends SimpleListLoader<CbBookObjData> {
    /**
     * Index from comic id to shelf entry, kept alongside items so containsComicId is a map lookup;
     * a repeated id replaces the earlier entry here, but both entries stay in items.
     */
    private Map<String, CbBookObjData> bookById = new ConcurrentHashMap<>();

    @Override
    protected List<CbBookObjData> fetchData() throws IOException {
        return BookshelfRepository.fetchBookshelf();
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the index together with the inherited reset so a reload starts with no old ids.
        bookById.clear();
    }

    @Override
    protected void addItems(List<CbBookObjData> newItems) {
        for (CbBookObjData obj : newItems) {
            addToCache(obj);
        }
    }


    /**
     * Null entries are skipped, so neither items nor bookById ever holds them.
     */
    private void addToCache(CbBookObjData obj) {
        if (obj != null) {
            items.add(obj);
            bookById.put(obj.getComicId(), obj);
        }
    }

    public boolean containsComicId(String comicId) {
        return bookById.containsKey(comicId);
    }
    /**
     * Waits for load(false), then answers from the index and ignores the emitted list; when logged
     * out the login error reaches the subscriber instead.
     */
    public Observable<Boolean> isCollectedAsync(final String comicId){
        return load(false).map(new Function<List<CbBookObjData>, Boolean>() {
            @Override
            public Boolean apply(List<CbBookObjData> aBoolean) {
                return containsComicId(comicId);
            }
        });
    }

    @Override
    public Observable<List<CbBookObjData>> load(boolean refresh) {
        // When logged out the stream fails at once with code 34 instead of loading.
        if (!UserAccount.isLogin()) {
            return Observable.error(new RequestCodeException(34, "未登录"));
        }
        return super.load(refresh);
    }


    public Observable<List<ComicObjData>> listComics(boolean refresh) {
        return load(refresh).map(new Function<List<CbBookObjData>, List<ComicObjData>>() {
            @Override
            public List<ComicObjData> apply(List<CbBookObjData> cbBookObjDatas) throws IOException {
                return toComicObjs(cbBookObjDatas);
            }
        }).map(new Function<List<ComicObjData>, List<ComicObjData>>() {
            @Override
            public List<ComicObjData> apply(List<ComicObjData> comicObjDatas) {
                return sortByCreateTime(comicObjDatas);
            }
        });
    }

    /**
     * Sorts in place by getBookCreate, newest first; values 300, 100, 200 end up as 300, 200, 100.
     * A null list is returned as is.
     */
    private List<ComicObjData> sortByCreateTime(List<ComicObjData> items) {
        if (items != null) {
            Collections.sort(items, new Comparator<ComicObjData>() {
                @Override
                public int compare(ComicObjData o1, ComicObjData o2) {
                    return compareCreate(o1, o2);
                }

                public int compareCreate(ComicObjData o1, ComicObjData o2) {
                    return o1.getBookCreate() > o2.getBookCreate() ? -1
                            : (o1.getBookCreate() < o2.getBookCreate() ? 1 : 0);
                }
            });
        }
        return items;
    }

    /**
     * 加载书籍的详细内容
     */
    public List<ComicObjData> toComicObjs(List<CbBookObjData> newItems) throws IOException {
        // Works in two passes. The first pass collects the ids that CacheManager lacks and
        // requests their details in a single call whose return value is not used. The second pass
        // reads every id from CacheManager again and leaves out any that are still missing, so the
        // result can be shorter than the input. Each kept comic gets the shelf entry's created
        // time, which sortByCreateTime uses.
        if (newItems == null)
            return null;
        final List<String> cacheNulls = new ArrayList<>();
        for (CbBookObjData obj : newItems) {
            final ComicObjData cacheComic = CacheManager.getInstance().getComic(obj.getComicId());
            if (cacheComic == null) {
                cacheNulls.add(obj.getComicId());
            }
        }
        if (!cacheNulls.isEmpty()) {
            CbComicDetailData.changToComicObjDatas(ComicApi2.getComicsDetailsByIds(cacheNulls), null);
        }
        List<ComicObjData> resultList = new ArrayList<>();
        for (CbBookObjData obj : newItems) {
            ComicObjData cacheComic = CacheManager.getInstance().getComic(obj.getComicId());
            if (cacheComic != null) {
                cacheComic.setBookCreate(obj.getCreated());
                resultList.add(cacheComic);
            }
        }
        return resultList;
    }


    /**
     * 获取书籍并加入缓存
     *
     * @param comicId 漫画id
     */
    public Observable<ComicObjData> getComicAsync(final String comicId) {
        return Observable.create(new ParamSubscribe<String, ComicObjData>(comicId) {
            @Override
            public ComicObjData produce(final String comicId) throws IOException {
                // The fetched entry goes into items and bookById before conversion; any exception
                // thrown here reaches subscribers as onError.
                final CbBookObjData obj = BookshelfRepository.fetchBook(comicId);
                addToCache(obj);
                return toComicObjs(Arrays.asList(obj)).get(0);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }


    /**
     * 删除书籍，返回删除成功的漫画id
     *
     * @param comicIds 漫画ids
     */
    public Observable<List<String>> fetchComicsAsync(final List<String> comicIds) {
        return Observable.create(new ParamSubscribe<List<String>, List<String>>(comicIds) {
            @Override
            public List<String> produce(final List<String> comicIds) throws IOException {
                // Only the ids returned by deleteBooks are removed from items and bookById; ids
                // that were not deleted stay on the shelf.
                List<String> success = BookshelfRepository.deleteBooks(comicIds);
                removeAllFromCache(success);
                return success;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }


    /**
     * Removes the indexed object from items, so the list and the map stay in step; an id that is
     * not in the index changes nothing.
     */
    private void removeFromCache(String comicId) {
        if (bookById.containsKey(comicId)) {
            final CbBookObjData book = bookById.remove(comicId);
            items.remove(book);
        }
    }

    private void removeAllFromCache(List<String> comicIds) {
        if (comicIds != null) {
            for (String comicId : comicIds) {
                removeFromCache(comicId);
            }
        }
    }
}
