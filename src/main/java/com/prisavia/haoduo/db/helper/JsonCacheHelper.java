/*
 * Reads cached JSON rows by their type through a readable session.
 */
package com.prisavia.haoduo.db.helper;

import com.prisavia.haoduo.db.auto.JsonCacheDataDao;
import com.prisavia.haoduo.db.data.JsonCacheData;
import com.prisavia.haoduo.format.HdLog;

public class JsonCacheHelper extends BaseDbHelper<JsonCacheDataDao>
{
    private static String TAG = "CacheJsonHelper";

    protected JsonCacheDataDao getJsonCacheDao()
    {
        // A new session, and so an empty entity cache, on each call.
        return getDbManager().newReadableSession().getJsonCacheDataDao();
    }

    public JsonCacheData loadByType(Integer type)
    {
        JsonCacheData cacheData = null;
        try
        {
            // unique() returns null when no row matches and throws when several do; that case and
            // any database error are logged and give a null result.
            cacheData = getJsonCacheDao().queryBuilder()
                    .where(JsonCacheDataDao.Properties.Type.eq(type))
                    .unique();
        } catch (Exception e)
        {
            HdLog.logInfo(TAG, e.getMessage());
        }
        return cacheData;
    }
}
