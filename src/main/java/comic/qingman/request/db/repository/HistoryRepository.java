/*
 * Records when each comic was last opened, one row per comic id; recordRead looks the row up with
 * findById, then inserts a new one or refreshes its timestamp.
 */
package comic.qingman.request.db.repository;

import android.text.TextUtils;

import comic.qingman.lib.db.ComicHistoryDataDao;
import comic.qingman.request.data.uidata.ComicHistoryData;

public class HistoryRepository extends DbRepository<ComicHistoryDataDao> {
    protected ComicHistoryDataDao getReadDao() {
        return getManager().newWritableSession().getComicHistoryDataDao();
    }

    protected ComicHistoryDataDao getWriteDao() {
        return getManager().newReadableSession().getComicHistoryDataDao();
    }

    /**
     * Null or empty ids return null without touching the database. Otherwise returns the stored or
     * newly inserted record, with last_read_time set to now in epoch milliseconds.
     */
    public ComicHistoryData recordRead(String comicId) {
        if (TextUtils.isEmpty(comicId)) {
            return null;
        }

        ComicHistoryData history = findById(comicId);
        if (history == null) {
            history = new ComicHistoryData();
            history.setComic_id(comicId);
            history.setLast_read_time(System.currentTimeMillis());
            getReadDao().insert(history);
        } else {
            history.setLast_read_time(System.currentTimeMillis());
            getReadDao().update(history);
        }
        return history;
    }


    /**
     * uniqueOrThrow throws when nothing matches and the catch turns that into null, so a missing
     * row and a failed query look the same to recordRead.
     */
    protected ComicHistoryData findById(String id) {
        ComicHistoryData data = null;
        try {
            data = getWriteDao()
                    .queryBuilder()
                    .where(ComicHistoryDataDao.Properties.Comic_id.eq(id))
                    .build()
                    .uniqueOrThrow();
        } catch (Exception ignored) {

        }
        return data;
    }

}
