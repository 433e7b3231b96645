package com.prisavia.haoduo.db.auto;

import com.prisavia.haoduo.db.data.JsonCacheData;
import com.prisavia.haoduo.db.data.SearchHistoryData;

import java.util.Map;

import org.a.a.b.d_2;
import org.a.a.c_2;

/**
 * One session owns one DAO per table, and both DAOs are built over the same database.
 */
public class DaoSession extends c_2 {

    private final org.a.a.c.a_2 jsonCacheDataDaoConfig;
    private final org.a.a.c.a_2 searchHistoryDataDaoConfig;

    private final JsonCacheDataDao jsonCacheDataDao;
    private final SearchHistoryDataDao searchHistoryDataDao;

    public DaoSession(org.a.a.a.a_2 db, d_2 type, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2>
            daoConfigMap) {
        super(db);

        // If a DAO class is missing from the map, get returns null and this line throws
        // NullPointerException. Each DAO gets its own config with the given type applied.
        jsonCacheDataDaoConfig = daoConfigMap.get(JsonCacheDataDao.class).a();
        jsonCacheDataDaoConfig.a(type);

        searchHistoryDataDaoConfig = daoConfigMap.get(SearchHistoryDataDao.class).a();
        searchHistoryDataDaoConfig.a(type);

        jsonCacheDataDao = new JsonCacheDataDao(jsonCacheDataDaoConfig, this);
        searchHistoryDataDao = new SearchHistoryDataDao(searchHistoryDataDaoConfig, this);

        a(JsonCacheData.class, jsonCacheDataDao);
        a(SearchHistoryData.class, searchHistoryDataDao);
    }

    public JsonCacheDataDao getJsonCacheDataDao() {
        return jsonCacheDataDao;
    }

    public SearchHistoryDataDao getSearchHistoryDataDao() {
        return searchHistoryDataDao;
    }

}
