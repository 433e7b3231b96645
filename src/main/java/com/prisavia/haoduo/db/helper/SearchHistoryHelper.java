/*
 * Keeps one search-history row per distinct keyword, stamped with the time it was last saved, and
 * lists or clears those rows. Reads go through readable sessions and writes through writable ones,
 * each fetched anew per call.
 */
package com.prisavia.haoduo.db.helper;

import android.text.TextUtils;

import com.prisavia.haoduo.db.auto.SearchHistoryDataDao;
import com.prisavia.haoduo.db.data.SearchHistoryData;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryHelper extends BaseDbHelper<SearchHistoryDataDao>
{
    protected SearchHistoryDataDao getWritableDao()
    {
        return getDbManager().newWritableSession().getSearchHistoryDataDao();
    }

    protected SearchHistoryDataDao getReadableDao()
    {
        return getDbManager().newReadableSession().getSearchHistoryDataDao();
    }

    public void saveKeyword(String keyword)
    {
        // Null or empty keywords are ignored.
        if (!TextUtils.isEmpty(keyword))
        {
            // An existing row is only re-stamped, so saving shoes twice leaves one row with the
            // later time.
            SearchHistoryData searchHistoryData = findByContent(keyword);
            if (searchHistoryData == null)
            {
                SearchHistoryData historyData = new SearchHistoryData();
                historyData.setContent(keyword);
                historyData.setTime(System.currentTimeMillis());
                // insert fills in the new id through updateKeyAfterInsert.
                getWritableDao().insert(historyData);
            } else
            {
                searchHistoryData.setTime(System.currentTimeMillis());
                // update matches the row by the id read in findByContent, even though that object
                // came from another session.
                getWritableDao().update(searchHistoryData);
            }
        }
    }

    protected SearchHistoryData findByContent(String content)
    {
        SearchHistoryData searchHistoryData = null;
        try
        {
            // The match is exact, and any error, including several rows with the same content, is
            // swallowed and reported as null.
            searchHistoryData = getReadableDao().queryBuilder()
                    .where(SearchHistoryDataDao.Properties.Content.eq(content)).build().unique();
        } catch (Exception e)
        {
        }
        return searchHistoryData;
    }

    public List<SearchHistoryData> loadRecent(int limitCo)
    {
        List<SearchHistoryData> data;
        try
        {
            // limitCo below 1 means no limit; with 5, the five most recent keywords are returned,
            // newest first.
            if (limitCo < 1)
            {
                data = getReadableDao().queryBuilder()
                        .orderDesc(SearchHistoryDataDao.Properties.Time).list();
            } else
            {
                data = getReadableDao().queryBuilder()
                        .orderDesc(SearchHistoryDataDao.Properties.Time).limit(limitCo).list();
            }
        } catch (Exception e)
        {
            // Failures yield an empty list, so callers never get null.
            data = new ArrayList<>();
        }
        return data;
    }

    public void clearAll()
    {
        try
        {
            // Deletes every row in one statement without clearing entity caches; failures are
            // ignored.
            getWritableDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e)
        {

        }
    }
}
