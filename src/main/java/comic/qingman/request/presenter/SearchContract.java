/*
 * Declares the search screen callbacks, which receive either the loaded search history or the
 * error that stopped it.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.db.data.SearchHistoryData;

import java.util.List;

/**
 * 搜索记录的接口
 */
public interface SearchContract {
    /**
     * 显示搜索界面
     */
    interface SearchView {
        void setHistoryData(List<SearchHistoryData> datas);

        void setHistoryDataError(Throwable e);
    }
}
