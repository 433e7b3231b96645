/*
 * Wraps the SearchRepository singleton in blocking calls, each paired with an Observable form.
 * Every Rx method builds its Observable from ParamSubscribe or ValueSubscribe, whose produce step
 * calls the matching blocking method. Each then subscribes on Schedulers.single(), so the
 * repository work leaves the caller's thread and runs one task at a time on that single shared
 * thread.
 */
package comic.qingman.request.cache;

import io.reactivex.Observable;

import comic.qingman.request.api.RequestBase;
import comic.qingman.request.db.repository.SearchRepository;
import comic.qingman.request.db.data.SearchHistoryData;
import comic.qingman.request.rx.ParamSubscribe;
import comic.qingman.request.rx.ValueSubscribe;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryRepository extends RequestBase {

    public SearchHistoryRepository() {
    }

    /**
     * The list comes straight from listRecent, with size passed through as its limit.
     */
    public List<SearchHistoryData> queryHistory(int size) {
        return SearchRepository.searchRepository().listRecent(size);
    }

    public Observable<List<SearchHistoryData>> queryHistoryRx(int size) {
        // The size is boxed to Integer when the Observable is built and handed back to produce
        // when it is subscribed.
        return Observable.create(new ParamSubscribe<Integer, List<SearchHistoryData>>(size) {
            @Override
            public List<SearchHistoryData> produce(Integer value) {
                return queryHistory(value);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.single());
    }

    /**
     * Calls saveSearch with the keyword and returns the record that saveSearch yields.
     */
    public SearchHistoryData queryHistoryByKeyword(String keyword) {
        return SearchRepository.searchRepository().saveSearch(keyword);
    }

    public Observable<SearchHistoryData> queryHistoryByKeywordRx(String keyword) {
        // The keyword is captured when the Observable is built, not read again when it is
        // subscribed.
        return Observable.create(new ParamSubscribe<String, SearchHistoryData>(keyword) {
            @Override
            public SearchHistoryData produce(String keyword) {
                return queryHistoryByKeyword(keyword);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.single());
    }

    /**
     * Returns whatever the repository's clearAll call reports.
     */
    public boolean hasHistory() {
        return SearchRepository.searchRepository().clearAll();
    }

    public Observable<Boolean> hasHistoryRx() {
        return Observable.create(new ValueSubscribe<Boolean>() {
            @Override
            public Boolean produce() {
                return hasHistory();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.single());
    }

}
