/*
 * Static lookups for one comic's chapters: one reads a chapter from the cached per-comic chapter
 * model, the other asks the download manager about that chapter.
 */
package comic.qingman.lib.base;

import android.text.TextUtils;

import comic.qingman.lib.uimoudel.comic.download.ComicDownLoadManage;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.uidata.ChapterObjData;

/**
 * 漫画章节
 */

public class ChapterHelper {

    /**
     * 获取章节数据
     */
    public static ChapterObjData getChapter(String comicId, String chapterId) {
        // A null or empty chapter id returns null before the cache is touched.
        if (TextUtils.isEmpty(chapterId)) return null;
        return CacheManager.getInstance().getOrCreateChapterModel(comicId).getChapterById(chapterId);
    }

    /**
     * 检查章节的下载状态
     */
    public static boolean isChapterDownloading(String comicId, String chapterId) {
        return ComicDownLoadManage.getmInstance().isCheckDownLoad(comicId, chapterId);
    }
}
