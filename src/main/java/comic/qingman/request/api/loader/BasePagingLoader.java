/*
 * Loads a paged source one page at a time, converts each page's raw elements of type C into items
 * of type T, and appends them to a cached list. pageState tracks the page to request next: reset
 * sets it to 0, and each fetched page moves it to that page's number plus one until a page reports
 * it is last. loadRx and loadItems either start from the first page or return the cache, while
 * loadNextRx and loadNext fetch the following page. Subclasses supply fetchPage and convert.
 */
package comic.qingman.request.api.loader;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.oacguaa.sdk.RequestCodeException;

import comic.qingman.request.api.RequestBase;
import comic.qingman.request.api.page.Page;
import comic.qingman.request.api.page.PageState;
import comic.qingman.request.rx.ValueSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePagingLoader<T,C> extends RequestBase{

    private int pageSize = 20;
    protected PageState pageState = new PageState();

    /**
     * A pageSize of zero or less keeps the default of 20; subclasses read it through getPageSize
     * when they build a request.
     */
    public BasePagingLoader(int pageSize) {
        pageState.reset();
        items = new ArrayList<>();
        if (pageSize > 0)
            this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 存放获取到的item数据
     */
    protected List<T> items;

    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }

    public PageState getPageState() {
        return pageState;
    }

    //-----------------------Rx 读取------------

    /**
     * 从第一页加载
     */
    public Observable<List<T>> loadRx(boolean refresh) {
        Observable observable;
        // When items already exist and no refresh is asked for, the cached list itself is emitted
        // rather than a copy.
        if (!refresh && items.size() > 0) {
            observable = Observable
                    .just(items)
                    .subscribeOn(Schedulers.io());
        } else {
            // reset runs at call time, before anything subscribes, so the cache is emptied even if
            // the returned Observable is never subscribed.
            reset();
            observable = loadNextRx();
        }

        return observable;
    }


    /**
     * 从第一页加载
     */
    public List<T> loadItems(boolean refresh) throws IOException {
        List<T> result;
        if (!refresh && items.size() > 0) {
            result = items;
        } else {
            reset();
            result = loadNext();
        }

        return result;
    }


    /**
     * 从当前继续加载下一页
     */
    public Observable<List<T>> loadNextRx() {
        if (pageState.hasNext()) {
            // Defers loadNext until subscription and runs it on the io scheduler. share makes
            // several subscribers trigger a single fetch.
            return Observable
                    .create(new ValueSubscribe<List<T>>() {
                        @Override
                        public List<T> produce() throws IOException {
                            return loadNext();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .share();

        } else {
            return Observable.error(new RequestCodeException(3,"到底了"));
        }
    }



    /**
     * 从当前继续加载下一页
     */
    public List<T> loadNext() throws IOException {
        if (!pageState.hasNext()) {
            throw new RequestCodeException(3, "到底了");
        } else {
            // Example: after reset the page is 0, so page 0 is requested. If that page reports
            // number 0 and is not last, applyPage moves the state to page 1.
            Page<C> page = fetchPage(pageState.getPage());

            if (page != null) {
                // The state advances before conversion, so a null converted list still moves to
                // the next page even though code 35 is thrown.
                pageState.applyPage(page);
                List<T> list = convert(page.getContent());
                if (list != null) {
                    addItems(list);
                    return list;
                }
            }
        }

        throw new RequestCodeException(35, "数据获取失败");
    }


    /**
     * 添加数据到items
     */
    protected void addItems(List<T> list) {
        items.addAll(list);
    }


    @Override
    public void reset() {
        pageState.reset();
        items.clear();
    }



    protected abstract List<T> convert(List<C> page);

    protected abstract Page<C> fetchPage(int page) throws IOException;

}
