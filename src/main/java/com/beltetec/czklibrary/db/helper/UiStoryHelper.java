/*
 * Persists story records keyed by their id and reads back reading state. There are two write
 * paths. save merges an incoming story with its stored copy, keeping reading progress and setting
 * the "has new" flag from the chapter count. saveBasic writes the object as given, reusing only
 * the row key. Failures in both paths are logged and swallowed.
 */
package com.beltetec.czklibrary.db.helper;

import com.prisavia.oacg.db.auto.UiStoryDataDao;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.config.DebugLog;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

public class UiStoryHelper extends DaoHelper<UiStoryDataDao> {
    private static String TAG = "UserHistoryHelper";

    protected UiStoryDataDao getWritableDao() {
        return getDbManager().getWritableSession().getUiStoryDataDao();
    }

    protected UiStoryDataDao getReadableDao() {
        return getDbManager().getReadableSession().getUiStoryDataDao();
    }

    /**
     * Yields null when the id has no row or the query fails; the failure is only logged.
     */
    public UiStoryData findById(String id) {
        UiStoryData data = null;
        try {
            data = getReadableDao()
                    .queryBuilder()
                    .where(UiStoryDataDao.Properties.id.eq(id), new WhereCondition[0])
                    .unique();
        } catch (Exception e) {
            DebugLog.logInfo(TAG, e.getMessage());
        }
        return data;
    }

    public void save(UiStoryData data) {
        if(data == null) return;
        try {
            UiStoryData old = findById(data.getId());
            if (old == null) {
                // A story seen for the first time is always flagged as having new content.
                data.setHasNew(true);
                getWritableDao().insert(data);
            } else {
                data.setDB_ID(old.getDB_ID());
                // The flag is raised only when the chapter count grows. For example, stored 12
                // with incoming 13 sets it true, while an incoming 12 or 11 keeps the stored flag.
                if (data.getNumberOfChapter() <= old.getNumberOfChapter()) {
                    data.setHasNew(old.getHasNew());
                } else {
                    data.setHasNew(true);
                }

                // Fields the incoming object does not know about, such as read time, read state,
                // praise and last read sequence, are copied from the stored row so that refreshing
                // story data does not erase progress.
                data.setLast_read_time(old.getLast_read_time());
                data.setHasRead(old.getHasRead());

                data.setHasPraise(old.getHasPraise());
                data.setLast_read_seq(old.getLast_read_seq());

                getWritableDao().update(data);
            }
        } catch (Exception e) {
            DebugLog.logInfo(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlike save, no flags or progress are merged here, so the caller's object overwrites every
     * column of an existing row.
     */
    public void saveBasic(UiStoryData data) {
        if(data == null) return;
        try {
            UiStoryData old = findById(data.getId());
            if (old == null) {
                getWritableDao().insert(data);
            } else {
                data.setDB_ID(old.getDB_ID());

                getWritableDao().update(data);
            }
        } catch (Exception e) {
            DebugLog.logInfo(TAG, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Returns the stories whose hasRead column is true, or null if the query throws.
     */
    public List<UiStoryData> listNew() {
        List<UiStoryData> list = null;
        try {
            list = getReadableDao().queryBuilder()
                    .where(UiStoryDataDao.Properties.hasRead.eq(true), new WhereCondition[0])
                    .list();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Picks the row with the newest lastReadTime among those with hasRead true. With no such row,
     * get(0) throws, the exception is swallowed, and null is returned.
     */
    public UiStoryData getLatestUnread() {
        UiStoryData data = null;
        try {
            List<UiStoryData> list = getReadableDao().queryBuilder()
                    .where(UiStoryDataDao.Properties.hasRead.eq(true), new WhereCondition[0])
                    .orderDesc(new Property[]{UiStoryDataDao.Properties.lastReadTime})
                    .list();
            data = list.get(0);
        } catch (Exception e) {
        }
        return data;
    }
}
