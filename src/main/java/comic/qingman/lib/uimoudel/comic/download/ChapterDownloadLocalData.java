/*
 * Stores chapter download records in the database, looked up by chapter id: one shared instance
 * finds a record by chapter id and then inserts, updates or deletes it. Mutating methods hold the
 * class lock across the lookup and the write, so two callers cannot interleave them; reads go
 * through the read session and turn any exception into null.
 */
package comic.qingman.lib.uimoudel.comic.download;

import comic.qingman.lib.db.ChapterDownLoadDataDao;
import comic.qingman.lib.uimoudel.comic.dao.ComicDaoBase;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class ChapterDownloadLocalData extends ComicDaoBase<ChapterDownLoadData, Long> {

    private static ChapterDownloadLocalData sDownloadLocalData;

    /**
     * 单例模式获取ChapterDownloadLocalData
     *
     * @return ChapterDownloadLocalData
     */
    public static synchronized ChapterDownloadLocalData get() {
        // The method itself is synchronized, so the check and the creation already run under the
        // class lock.
        if (sDownloadLocalData == null) {
            synchronized (ChapterDownloadLocalData.class) {
                if (sDownloadLocalData == null) {
                    sDownloadLocalData = new ChapterDownloadLocalData();
                }
            }
        }
        return sDownloadLocalData;
    }

    private ChapterDownloadLocalData() {
    }

    /**
     * If no row has this chapter id, the object goes to insert(). Otherwise it first takes the
     * stored db_id and goes to update(). A null argument throws.
     */
    public void addAndUpdateData(ChapterDownLoadData chapterDownLoadData) {
        // Same lock as get() and the other writers, so the find-then-insert step runs as one unit
        // against them.
        synchronized (ChapterDownloadLocalData.class) {
            ChapterDownLoadData data = getChapterDownLoadData(chapterDownLoadData.getChapter_id());
            if (data == null) {
                getWriteDao().insert(chapterDownLoadData);
            } else {
                // Copying the stored key makes update() target the existing row instead of the
                // null or stale db_id on the argument.
                chapterDownLoadData.setDb_id(data.getDb_id());
                getWriteDao().update(chapterDownLoadData);
            }
        }
    }

    /**
     * 更新数据
     * @param downLoadData
     * @return 返回更新出成功。
     */
    public boolean updateData(ChapterDownLoadData downLoadData) {
        // Stays false for a null argument or when no row has that chapter id; nothing is inserted
        // in that case.
        boolean updateSuccess=false;
        synchronized (ChapterDownloadLocalData.class) {
            if(downLoadData!=null) {
                ChapterDownLoadData data = getChapterDownLoadData(downLoadData.getChapter_id());
                if (data != null) {
                    downLoadData.setDb_id(data.getDb_id());
                    getWriteDao().update(downLoadData);
                    updateSuccess=true;
                }
            }
        }
        return updateSuccess;
    }

    public void removeData(String chapter_id) {
        synchronized (ChapterDownloadLocalData.class) {
            // Deletes the stored row found by chapter id; an unknown id does nothing.
            ChapterDownLoadData data = getChapterDownLoadData(chapter_id);
            if (data != null) {
                getWriteDao().delete(data);
            }
        }
    }

    public ChapterDownLoadData getChapterDownLoadData(String chapter_id) {
        ChapterDownLoadData chapterDownLoadData = null;
        try {
            // greenDAO's unique() throws when more than one row matches; that and any other
            // exception return null, the same as no match.
            chapterDownLoadData=getReadDao().queryBuilder().where(ChapterDownLoadDataDao.Properties.chapterId.eq(chapter_id))
                    .build().unique();
        } catch (Exception e) {
            return null;
        }
        return chapterDownLoadData;
    }

    /**
     * 查找出来本地所有的章节下载数据。
     */
    public List<ChapterDownLoadData> queryAllData() {
        List<ChapterDownLoadData> comicInfoList = null;
        try {
            // On any exception the caller gets null rather than an empty list.
            comicInfoList = getReadDao().queryBuilder().build().list();
        } catch (Exception e) {
            return null;
        }
        return comicInfoList;
    }


    /**
     * @return 写操作的dao
     */
    @Override
    protected AbstractDao<ChapterDownLoadData, Long> getWriteDao() {
        return getWriteSession().getChapterDownLoadDataDao();
    }

    /**
     * @return 读操作的dao
     */
    @Override
    protected AbstractDao<ChapterDownLoadData, Long> getReadDao() {
        return getReadSession().getChapterDownLoadDataDao();
    }

}
