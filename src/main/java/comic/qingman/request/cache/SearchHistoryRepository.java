package comic.qingman.request.cache;

import b.a.g_2;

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
     * size is passed to listRecent as the number of recent entries to return.
     */
    public List<SearchHistoryData> queryHistory(int size) {
        return SearchRepository.getInstance().listRecent(size);
    }

    public g_2<List<SearchHistoryData>> queryHistoryRx(int size) {
        // size reaches produce as value, boxed to Integer.
        return g_2.a(new ParamSubscribe<Integer, List<SearchHistoryData>>(size) {
            @Override
            public List<SearchHistoryData> produce(Integer value) {
                return queryHistory(value);
            }
        }).b(b.a.h.a_2.e());
    }

    /**
     * This calls saveSearch with the keyword and returns that result.
     */
    public SearchHistoryData queryHistoryByKeyword(String keyword) {
        return SearchRepository.getInstance().saveSearch(keyword);
    }

    public g_2<SearchHistoryData> queryHistoryByKeywordRx(String keyword) {
        return g_2.a(new ParamSubscribe<String, SearchHistoryData>(keyword) {
            @Override
            public SearchHistoryData produce(String keyword) {
                return queryHistoryByKeyword(keyword);
            }
        }).b(b.a.h.a_2.e());
    }

    /**
     * This returns the result of SearchRepository.clearAll(), so every call goes through clearAll.
     */
    public boolean hasHistory() {
        return SearchRepository.getInstance().clearAll();
    }

    public g_2<Boolean> hasHistoryRx() {
        return g_2.a(new ValueSubscribe<Boolean>() {
            @Override
            public Boolean load() {
                return hasHistory();
            }
        }).b(b.a.h.a_2.e());
    }

}
