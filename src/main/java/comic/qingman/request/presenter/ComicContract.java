/*
 * Declares the callbacks of a comic screen: the comic's detail, its recommendations, its nearby
 * list, the full chapter list and a single chapter request. Each success callback has an error
 * callback that receives the failure. ComicPresenter calls all of them on the Android main thread.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;

import java.util.List;

/**
 * 漫画，包括漫画包含的多个章节
 */
public interface ComicContract {

    /**
     * 漫画的UI
     */
    interface ComicView {

        /**
         * 设置漫画信息
         */
        void setComicDetail(ComicObjData comicObjData);
        void setComicDetailError(Throwable e);

        /**
         * 设置漫画的推荐列表
         */
        void setComicRecommends(List<ComicObjData> recommends);
        void setComicRecommendsError(Throwable e);

        /**
         * 设置漫画的附近看过列表
         */
        void setComicNears(List<ComicObjData> nears);
        void setComicNearsError(Throwable e);

        /**
         * 重置所有的相关数据
         */
        void resetAllDatas(List<ChapterObjData> chapterObjDataList);
        void loadingAllDatasError(Throwable e);

        /**
         * 章节请求
         */
        void dataRequestOk(ChapterObjData chapterObjData);
        void dataRequestError(Throwable e);
    }
}
