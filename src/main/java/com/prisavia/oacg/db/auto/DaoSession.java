/*
 * Gives one database a set of DAOs that share one identity-scope setting. For each DAO, the
 * constructor copies its config from the map DaoMaster built and applies the requested scope to
 * the copy. It then builds the DAO on that copy with this session and registers it under its
 * entity class, so the session's generic entity calls can find it.
 */
package com.prisavia.oacg.db.auto;

import com.beltetec.czklibrary.data.uidata.SearchHistoryData;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.data.uidata.UserOrderData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig uiStoryChapterDaoConfig;
    private final DaoConfig uiStoryDaoConfig;
    private final DaoConfig userOrderDaoConfig;

    private final SearchHistoryDataDao searchHistoryDataDao;
    private final UiStoryChapterDataDao uiStoryChapterDataDao;
    private final UiStoryDataDao uiStoryDataDao;
    private final UserOrderDataDao userOrderDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is its own and sessions made from the same map
        // do not share cached entities; if the class is missing from the map, get returns null and
        // clone throws NullPointerException.
        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDataDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        uiStoryChapterDaoConfig = daoConfigMap.get(UiStoryChapterDataDao.class).clone();
        uiStoryChapterDaoConfig.initIdentityScope(type);

        uiStoryDaoConfig = daoConfigMap.get(UiStoryDataDao.class).clone();
        uiStoryDaoConfig.initIdentityScope(type);

        userOrderDaoConfig = daoConfigMap.get(UserOrderDataDao.class).clone();
        userOrderDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready, since each constructor takes its config
        // and this session.
        searchHistoryDataDao = new SearchHistoryDataDao(searchHistoryDaoConfig, this);
        uiStoryChapterDataDao = new UiStoryChapterDataDao(uiStoryChapterDaoConfig, this);
        uiStoryDataDao = new UiStoryDataDao(uiStoryDaoConfig, this);
        userOrderDataDao = new UserOrderDataDao(userOrderDaoConfig, this);

        // Keyed by entity class, so generic session calls such as insert or load pick the DAO from
        // the class of the object passed in.
        registerDao(SearchHistoryData.class, searchHistoryDataDao);
        registerDao(UiStoryChapterData.class, uiStoryChapterDataDao);
        registerDao(UiStoryData.class, uiStoryDataDao);
        registerDao(UserOrderData.class, userOrderDataDao);
    }

    public SearchHistoryDataDao getSearchHistoryDataDao() {
        return searchHistoryDataDao;
    }

    public UiStoryDataDao getUiStoryDataDao() {
        return uiStoryDataDao;
    }

    public UserOrderDataDao getUserOrderDataDao() {
        return userOrderDataDao;
    }

}
