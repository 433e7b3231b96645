package comic.qingman.request.presenter;

import comic.qingman.request.api.presenter.ListContract;
import comic.qingman.request.data.uidata.ComicObjData;

/**
 * 一个漫画的分类列表
 */
public interface ComicDetailContract {

    /**
     * 一个漫画分类全部漫画的界面
     */
    interface ComicDetailView extends ListContract.ListView2<ComicObjData> {

    }
}
