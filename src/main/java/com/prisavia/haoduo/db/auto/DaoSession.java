/*
 * Holds one DAO per table for a single session, built from the master's config map. Each config is
 * cloned before its identity scope is set up, so the scope type chosen and the entities cached
 * under it belong to this session only. The DAOs are then registered by entity class so the base
 * session can route generic calls to them.
 */
package com.prisavia.haoduo.db.auto;

import com.prisavia.haoduo.db.data.JsonCacheData;
import com.prisavia.haoduo.db.data.SearchHistoryData;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig jsonCacheDataDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig searchHistoryDataDaoConfig;

    private final JsonCacheDataDao jsonCacheDataDao;
    private final SearchHistoryDataDao searchHistoryDataDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the shared config in the master's map; a
        // DAO class missing from the map would throw NullPointerException here.
        jsonCacheDataDaoConfig = daoConfigMap.get(JsonCacheDataDao.class).clone();
        jsonCacheDataDaoConfig.initIdentityScope(type);

        searchHistoryDataDaoConfig = daoConfigMap.get(SearchHistoryDataDao.class).clone();
        searchHistoryDataDaoConfig.initIdentityScope(type);

        jsonCacheDataDao = new JsonCacheDataDao(jsonCacheDataDaoConfig, this);
        searchHistoryDataDao = new SearchHistoryDataDao(searchHistoryDataDaoConfig, this);

        registerDao(JsonCacheData.class, jsonCacheDataDao);
        registerDao(SearchHistoryData.class, searchHistoryDataDao);
    }

    public JsonCacheDataDao getJsonCacheDataDao() {
        return jsonCacheDataDao;
    }

    public SearchHistoryDataDao getSearchHistoryDataDao() {
        return searchHistoryDataDao;
    }

}
