/*
 * Declares the callbacks a chapter screen receives when loading all pages of a chapter succeeds or
 * fails. Each callback carries the comic and chapter that the result belongs to.
 */
package comic.qingman.request.presenter;

import comic.qingman.request.data.cbdata.PageObjData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicObjData;

import java.util.List;

/**
 * 一个漫画的章节
 */
public interface ChapterContract {
    //一个章节的界面
    interface ChapterView {
        void getAllPageDataOk(ComicObjData comic , ChapterObjData chapterObjData, List<PageObjData> datas);
        void getAllPageDataError(ComicObjData comic , ChapterObjData chapterObjData , Throwable e);
    }
}
