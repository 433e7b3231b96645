/*
 * Base for caches that fetch a list page by page on the io scheduler and append each page to one
 * growing item list. load returns the held list when it is not empty and no reload is asked for.
 * Otherwise it resets and fetches page 0. loadNextPage fetches the page recorded in PageState and
 * then advances it; subclasses supply only fetchPage for a page index.
 */
package com.prisavia.haoduo.mvp.cache;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.prisavia.haoduo.async.ErrorCodeException;
import com.prisavia.haoduo.async.LoadingSource;
import com.prisavia.haoduo.format.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据
 */

public abstract class PagedCache<T> {
    protected List<T> items;
    /**
     * This default is used when the constructor gets a size of zero or less.
     */
    private int pageSize = 20;
    protected PageState pageState = new PageState();

    public PagedCache(int pageSize) {
        pageState.reset();
        items = new ArrayList<>();
        if (pageSize > 0) this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<T> getItems() {
        return items;
    }

    public Observable<List<T>> load(boolean isReload) {
        // The emitted list is the same object the cache keeps appending to, not a copy.
        if (!isReload && items.size() > 0) {
            return Observable.just(items);
        }
        // The reset happens as soon as load is called, before the fetch is subscribed, so items
        // stay empty even if that fetch later fails.
        reset();
        return loadNextPage();
    }

    public Observable<List<T>> loadNextPage() {
        if (pageState.isMoreAvailable()) {
            // The state is checked again inside the source because it can change between building
            // this observable and subscribing to it.
            Observable<List<T>> source = Observable.create(new LoadingSource<List<T>>() {
                @Override
                public List<T> load() throws IOException {
                    return fetchNextPage();
                }

                public List<T> fetchNextPage() throws IOException {
                    if (!pageState.isMoreAvailable())
                        throw new ErrorCodeException("", 1);
                    int page = pageState.getPage();
                    List<T> newItems = fetchPage(page);
                    if (null == newItems)
                        throw new ErrorCodeException("数据请求失败了", 2);
                    if (newItems.isEmpty()) {
                        pageState.setLoaded(true);
                        throw new ErrorCodeException("", 1);
                    }
                    // The page index advances only after a non-empty page, so a null or failed
                    // fetch tries the same page again next time.
                    pageState.setPage(page + 1);
                    addItems(newItems);
                    return newItems;
                }
            });
            // share lets several subscribers reuse one running fetch, so they do not each send a
            // request and advance the page.
            return source.subscribeOn(Schedulers.io()).share();
        } else {
            return Observable.error(new ErrorCodeException("", 1));
        }
    }

    protected void addItems(List<T> newItems) {
        items.addAll(newItems);
    }

    protected abstract List<T> fetchPage(int page) throws IOException;


    public void reset() {
        pageState.reset();
        items.clear();
    }


    /**
     * Falls back to "0" when no user id is stored, so every request carries an id.
     */
    public String getUserId() {
        String userId = UserSession.getUserId();
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }
}
