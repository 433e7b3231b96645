/*
 * Adds a success/error pair for loading the full bookshelf list to the collect callbacks.
 */
package comic.qingman.request.collect;

import comic.qingman.request.data.uidata.ComicObjData;

import java.util.List;

/**
 * 获取所有收藏书籍
 *
 */
public interface GetAllBookContract {


    interface GetAllBookView extends CollectContract.CollectView {
        void getAllBookDataOk(List<ComicObjData> data);

        void getAllBookDataError(Throwable e);

    }
}
