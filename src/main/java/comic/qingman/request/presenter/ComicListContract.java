/*
 * Defines the comic list view as a ListView2 specialised to ComicObjData items, adding no methods
 * of its own.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ListContract;
import comic.qingman.request.data.uidata.ComicObjData;

public interface ComicListContract {

    /*漫画列表页面*/
    public static interface ComicListView extends ListContract.ListView2<ComicObjData> {
    }
}
