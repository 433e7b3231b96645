/*
 * Gives helpers access to the app-wide DbManager and creates the two table helpers.
 */
package com.prisavia.haoduo.db.helper;

import com.prisavia.haoduo.db.cache.DbManager;
import com.prisavia.haoduo.format.AppContext;

public abstract class BaseDbHelper<T extends org.greenrobot.greendao.AbstractDao>
{

    protected DbManager getDbManager()
    {
        // Looked up again on every call rather than cached in the helper.
        return AppContext.getInstance().getCacheDatabase();
    }

    public static SearchHistoryHelper getSearchHistoryHelper()
    {
        return new SearchHistoryHelper();
    }

    public static JsonCacheHelper getJsonCacheHelper()
    {
        return new JsonCacheHelper();
    }
}
