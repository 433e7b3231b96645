/*
 * Fetches every page of a paged source in one go and collects the converted results in
 * loadedItems, a list kept apart from the per-page items of the base class. load runs fetchAll on
 * the io scheduler unless it can emit a non-empty cache. reset empties both lists and the page
 * state.
 */
package comic.qingman.request.api.loader;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import comic.qingman.request.api.page.Page;
import comic.qingman.request.rx.ValueSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 带分页的加载
 * 内置已经加载的数据,和 当前的分页状态
 */
public abstract class PagingLoader<T,C> extends BasePagingLoader<T,C>{


    /**
     * 存放获取到的item数据
     */
    protected List<T> loadedItems = new ArrayList<T>();

    public PagingLoader(int pageSize) {
        super(pageSize);
    }


    //-----------------------Rx 读取------------

    /**
     * 加载全部数据
     */
    public Observable<List<T>> load(boolean refresh) {
        if (refresh || loadedItems.size() <= 0) {
            Observable observable = Observable.create(new ValueSubscribe<List<T>>() {

                @Override
                public List<T> produce() throws IOException {
                    return fetchAll(true);
                }

            })
                    .subscribeOn(Schedulers.io());
            return observable;
        } else {
            return Observable.just(loadedItems).subscribeOn(Schedulers.io());
        }
    }


    /**
     * 加载全部数据
     */
    public List<T> fetchAll(boolean refresh) throws IOException {
        if (refresh || loadedItems.size() <= 0) {
            reset();
            // Example: with three pages numbered 0 to 2, pages 0, 1 and 2 are fetched in turn, and
            // the loop stops once page 2 reports it is last. A null page or null content ends the
            // loop early and keeps whatever was collected.
            while (pageState.hasNext()) {
                Page<C> page = fetchPage(pageState.getPage());
                if (page != null && page.getContent() != null) {
                    pageState.applyPage(page);
                    List<T> list = convert(page.getContent());
                    addLoadedItems(list);
                } else {
                    break;
                }
            }

        }

        return loadedItems;
    }


    /**
     * 添加数据到items
     */
    protected void addLoadedItems(List<T> list) {
        loadedItems.addAll(list);
    }

    @Override
    public void reset() {
        super.reset();
        loadedItems.clear();
    }

}
