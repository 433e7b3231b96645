/*
 * Keeps a search history with one row per distinct keyword and the time it was last searched.
 * saveSearch inserts a keyword or refreshes its time, listRecent reads newest first, and clearAll
 * deletes every row.
 */
package comic.qingman.request.db.repository;

import android.text.TextUtils;

import comic.qingman.lib.db.SearchHistoryDataDao;
import comic.qingman.request.db.data.SearchHistoryData;

import java.util.ArrayList;
import java.util.List;

public class SearchRepository extends DbRepository<SearchHistoryDataDao> {
    protected SearchHistoryDataDao getReadDao() {
        return getManager().newWritableSession().getSearchHistoryDataDao();
    }

    protected SearchHistoryDataDao getWriteDao() {
        return getManager().newReadableSession().getSearchHistoryDataDao();
    }

    /**
     * Null or empty keywords are ignored. A keyword already stored gets its time set to now, which
     * moves it to the front of listRecent.
     */
    public SearchHistoryData saveSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }

        SearchHistoryData data = findByContent(keyword);
        if (data == null) {
            // 新增记录时返回 null
            SearchHistoryData newData = new SearchHistoryData();
            newData.setContent(keyword);
            newData.setTime(System.currentTimeMillis());
            getReadDao().insert(newData);
        } else {
            data.setTime(System.currentTimeMillis());
            getReadDao().update(data);
        }
        return data;
    }


    /**
     * uniqueOrThrow throws when there is no match; the catch maps that and any other failure to
     * null, which saveSearch reads as a new keyword.
     */
    protected SearchHistoryData findByContent(String keyword) {
        SearchHistoryData data = null;
        try {
            data = getWriteDao()
                    .queryBuilder()
                    .where(SearchHistoryDataDao.Properties.contentProperty.eq(keyword))
                    .build()
                    .uniqueOrThrow();

        } catch (Exception ignored) {

        }
        return data;
    }

    /**
     * A maxSize of zero or below means no limit. For example, maxSize 5 with 8 stored keywords
     * yields the 5 with the largest time, newest first. A query failure returns an empty list.
     */
    public List<SearchHistoryData> listRecent(int maxSize) {
        try {
            if (maxSize < 1) {
                return getWriteDao()
                        .queryBuilder()
                        .orderDesc(SearchHistoryDataDao.Properties.timeProperty)
                        .list();
            } else {
                return getWriteDao()
                        .queryBuilder()
                        .orderDesc(SearchHistoryDataDao.Properties.timeProperty)
                        .limit(maxSize)
                        .list();
            }
        } catch (Exception ignored) {

        }
        return new ArrayList<>();
    }

    /**
     * Deletes all rows in one statement without detaching cached entities; returns false only when
     * the delete throws.
     */
    public boolean clearAll() {
        try {
            getReadDao()
                    .queryBuilder()
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }
}
