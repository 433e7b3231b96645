/*
 * Stores search terms and how often and how recently each was searched. Saving looks up the term
 * first and either inserts it or updates the existing row in place, so each term keeps one row.
 */
package com.beltetec.czklibrary.db.helper;

import com.prisavia.oacg.db.auto.SearchHistoryDataDao;
import com.beltetec.czklibrary.data.uidata.SearchHistoryData;
import com.beltetec.czklibrary.config.DebugLog;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

public class SearchHistoryHelper extends DaoHelper<SearchHistoryDataDao> {
    protected SearchHistoryDataDao getWritableDao() {
        return getDbManager().getWritableSession().getSearchHistoryDataDao();
    }

    protected SearchHistoryDataDao getReadableDao() {
        return getDbManager().getReadableSession().getSearchHistoryDataDao();
    }

    /**
     * Returns null when no row matches, or when the query throws (including a non-unique result);
     * the error is only logged.
     */
    public SearchHistoryData findByContent(String content) {
        SearchHistoryData data = null;
        try {
            data = getReadableDao()
                    .queryBuilder()
                    .where(SearchHistoryDataDao.Properties.content.eq(content), new WhereCondition[0])
                    .unique();
        } catch (Exception e) {
            DebugLog.logInfo("SearchHistoryDataHelper", e.getMessage());
        }
        return data;
    }

    public void save(SearchHistoryData data) {
        if (data == null) return;
        // The timestamp is refreshed on every save, which moves a repeated term to the top of the
        // recent list.
        data.setCreate_time(System.currentTimeMillis());
        SearchHistoryData oldData = findByContent(data.getContent());
        if (oldData == null) {
            data.setSearch_times(1);
            getWritableDao().insert(data);
        } else {
            // The count is carried over from the stored row, so searching one term three times
            // gives counts 1, 2, 3. Copying DB_ID makes the update replace that row instead of
            // adding another.
            int t = oldData.getSearch_times();
            data.setSearch_times(t + 1);
            data.setDB_ID(oldData.getDB_ID());

            getWritableDao().update(data);
        }
    }

    public void clearAll() {
        getWritableDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * A count below 1 means no limit. For example, 0 returns every term newest first, while 5
     * returns at most the five most recent.
     */
    public List<SearchHistoryData> listRecent(int count) {
        return count < 1 ? getReadableDao().queryBuilder()
                .orderDesc(new Property[]{SearchHistoryDataDao.Properties.createTime}).list() :
                getReadableDao().queryBuilder()
                        .orderDesc(new Property[]{SearchHistoryDataDao.Properties.createTime}).limit(count).list();
    }
}
