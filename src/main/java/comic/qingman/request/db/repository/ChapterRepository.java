/*
 * Stores chapter records, looked up either by chapter id or by comic id plus order; saveOrUpdate
 * relies on findById to choose between insert and update, and both lookups return null rather than
 * throwing.
 */
package comic.qingman.request.db.repository;

import comic.qingman.lib.db.ChapterObjDataDao;
import comic.qingman.request.data.uidata.ChapterObjData;

public class ChapterRepository extends DbRepository<ChapterObjDataDao> {
    protected ChapterObjDataDao getReadDao() {
        return getReadSession().getChapterObjDataDao();
    }

    protected ChapterObjDataDao getWriteDao() {
        return getWriteSession().getChapterObjDataDao();
    }


    /**
     * When a row with the same chapter id exists, its Idx is copied onto the incoming object so
     * update targets that row; otherwise a new row is inserted.
     */
    public void saveOrUpdate(ChapterObjData chapterObj) {
        ChapterObjData data = findById(chapterObj.getId());
        if (data == null) {
            getReadDao().insert(chapterObj);
        } else {
            chapterObj.setIdx(data.getIdx());
            getReadDao().update(chapterObj);
        }
    }

    public ChapterObjData findById(String chapterId) {
        ChapterObjData data = null;
        // Any exception, such as unique() finding more than one matching row, is swallowed and
        // yields null, which saveOrUpdate treats as a missing row.
        try {
            data = getWriteDao()
                    .queryBuilder()
                    .where(ChapterObjDataDao.Properties.chapterId.eq(chapterId))
                    .build()
                    .unique();
        } catch (Exception ignored) {
        }
        return data;
    }

    /**
     * Matches only rows whose comicId equals comicId and whose order equals index; no match or any
     * failure returns null.
     */
    public ChapterObjData findByComicAndIndex(String comicId,int index) {
        ChapterObjData data = null;
        try {
            data = getWriteDao()
                    .queryBuilder()
                    .where(ChapterObjDataDao.Properties.comicId.eq(comicId),
                            ChapterObjDataDao.Properties.order.eq(index))
                    .build()
                    .unique();
        } catch (Exception ignored) {
        }
        return data;
    }
}
