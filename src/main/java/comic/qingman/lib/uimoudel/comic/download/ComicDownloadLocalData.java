/*
 * Stores the serialized page list of each downloaded chapter, per comic and chapter, in a greenDAO
 * table. Writes go through the write session's DAO and queries through the read session's. The
 * single shared instance is created lazily under a class lock. Saving is an upsert keyed on comic
 * and chapter id, and the delete methods remove rows by comic, by chapter or by both.
 */
package comic.qingman.lib.uimoudel.comic.download;

import comic.qingman.lib.db.ComicDownloadDataDao;
import comic.qingman.lib.uimoudel.comic.dao.ComicDaoBase;

import java.util.List;

public class ComicDownloadLocalData extends ComicDaoBase<ComicDownloadData, Long> {


    private static ComicDownloadLocalData mInstance = null;


    public static ComicDownloadLocalData getmInstance() {
        synchronized (ComicDownloadLocalData.class) {
            if (mInstance == null) {
                synchronized (ComicDownloadLocalData.class) {
                    mInstance = new ComicDownloadLocalData();
                }
            }
            return mInstance;
        }
    }

    private ComicDownloadLocalData() {

    }


    /**
     * If a row already exists for this comic and chapter, its db id is copied into the new object,
     * so update overwrites that row instead of adding a second one.
     */
    public void addDbData(ComicDownloadData cartoon) {
        ComicDownloadData comicDownloadData = queryDBData(cartoon.getComicId(), cartoon.getChapterId());
        if (comicDownloadData == null) {
            getWriteDao().insert(cartoon);
        } else {
            cartoon.setDb_id(comicDownloadData.getDb_id());
            getWriteDao().update(cartoon);
        }
    }


    /**
     * Overwrites oldData's row with newData by giving newData oldData's id.
     */
    public void updataDbData(ComicDownloadData oldData, ComicDownloadData newData) {
        newData.setDb_id(oldData.getDb_id());
        getWriteDao().update(newData);
    }

    public ComicDownloadData queryDBData(String comic_id, String chapter_id) {
        ComicDownloadData mComicDownloadData = null;
        try {
            // Returns the first match. No match throws on get(0), and that, like any other error,
            // yields null.
            mComicDownloadData = getReadDao().queryBuilder().where(ComicDownloadDataDao.Properties.ComicId.eq(comic_id), ComicDownloadDataDao.Properties.ChapterId.eq(chapter_id)).build().list().get(0);
        } catch (Exception e) {

        }

        return mComicDownloadData;
    }

    public List<ComicDownloadData> queryDBData(String comic_id) {

        List<ComicDownloadData> mComicDownloadData = null;
        try {
            // Yields null on an error and an empty list when nothing matches.
            mComicDownloadData = getReadDao().queryBuilder().where(ComicDownloadDataDao.Properties.ComicId.eq(comic_id)).build().list();
        } catch (Exception e) {

        }

        return mComicDownloadData;
    }


    public void deleteDbDataByComicId(String comic_id, String chapter_id) {
        try {
            // The bulk delete runs directly in the database without detaching already-loaded
            // entities; errors are only printed.
            getWriteDao().queryBuilder().where(ComicDownloadDataDao.Properties.ComicId.eq(comic_id), ComicDownloadDataDao.Properties.ChapterId.eq(chapter_id)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDbDataByComicId(String comic_id) {
        try {
            getWriteDao().queryBuilder().where(ComicDownloadDataDao.Properties.ComicId.eq(comic_id)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDbDataByChapterId(String chapter_id) {
        try {
            getWriteDao().queryBuilder().where(ComicDownloadDataDao.Properties.ChapterId.eq(chapter_id)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected org.greenrobot.greendao.AbstractDao<ComicDownloadData, Long> getWriteDao() {
        return getWriteSession().getComicDownloadDataDao();
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<ComicDownloadData, Long> getReadDao() {
        return getReadSession().getComicDownloadDataDao();
    }
}
