/*
 * Defines the hot-search view. It receives the full list through display and load failures through
 * the inherited error listener.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ErrorContract;
import comic.qingman.request.data.cbdata.CbHotSearchData;

import java.util.List;

public interface HotSearchContract {

    public interface HotSearchView extends ErrorContract.ErrorListener<CbHotSearchData>{

        public void display(List<CbHotSearchData> hotSearch);
    }
}
