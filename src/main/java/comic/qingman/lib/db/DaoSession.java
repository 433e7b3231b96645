/*
 * Builds, for one session, a DAO for each of the ten entity types and registers each DAO with the
 * base greenDAO session under its entity class. The constructor takes the per-DAO configs prepared
 * by the schema master. For each one it clones the config, applies the requested identity scope to
 * the clone, builds the DAO on it, and then registers the DAO. DbSchemaMaster.newSession is the
 * caller shown here. Getters expose seven of the DAOs. The other three are reachable only through
 * the entity-class registration.
 */
package comic.qingman.lib.db;

import comic.qingman.lib.uimoudel.comic.download.ChapterDownLoadData;
import comic.qingman.lib.uimoudel.comic.download.ComicDownloadData;
import comic.qingman.lib.uimoudel.notification.data.XGNotification;
import comic.qingman.request.data.cbdata.PageObjData;
import comic.qingman.request.data.uidata.BooksObjData;
import comic.qingman.request.data.uidata.ChapterObjData;
import comic.qingman.request.data.uidata.ComicHistoryData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.db.data.SearchHistoryData;
import comic.qingman.request.db.data.UserPraiseData;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs, one for each DAO. Each holds the identity scope chosen for this session
     * and is handed to exactly one DAO below.
     */
    private final org.greenrobot.greendao.internal.DaoConfig chapterDownLoadDataConfig;
    private final org.greenrobot.greendao.internal.DaoConfig comicDownloadDataConfig;
    private final org.greenrobot.greendao.internal.DaoConfig xgNotificationConfig;
    private final org.greenrobot.greendao.internal.DaoConfig pageObjDataConfig;
    private final org.greenrobot.greendao.internal.DaoConfig booksObjDataConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chapterObjDataConfig;
    private final org.greenrobot.greendao.internal.DaoConfig comicHistoryDataConfig;
    private final org.greenrobot.greendao.internal.DaoConfig comicObjDataConfig;
    private final org.greenrobot.greendao.internal.DaoConfig searchHistoryDataConfig;
    private final org.greenrobot.greendao.internal.DaoConfig userPraiseDataConfig;

    /**
     * DAOs built once in the constructor. Each is given this session as its owning session.
     */
    private final ChapterDownLoadDataDao chapterDownLoadDataDao;
    private final ComicDownloadDataDao comicDownloadDataDao;
    private final XGNotificationDao xgNotificationDao;
    private final PageObjDataDao pageObjDataDao;
    private final BooksObjDataDao booksObjDataDao;
    private final ChapterObjDataDao chapterObjDataDao;
    private final ComicHistoryDataDao comicHistoryDataDao;
    private final ComicObjDataDao comicObjDataDao;
    private final SearchHistoryDataDao searchHistoryDataDao;
    private final UserPraiseDataDao userPraiseDataDao;

    /**
     * daoConfigMap must hold an entry for each of the ten DAO classes. A missing entry returns
     * null, and the chained clone() call throws NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType identityScopeType, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        // The base session must be set up with the database before any DAO is constructed, because
        // each DAO receives this session.
        super(db);

        // The scope type is applied to the object returned by clone(), not to the map entry. That
        // returned object is the one the DAO is built with.
        chapterDownLoadDataConfig = daoConfigMap.get(ChapterDownLoadDataDao.class).clone();
        chapterDownLoadDataConfig.initIdentityScope(identityScopeType);

        comicDownloadDataConfig = daoConfigMap.get(ComicDownloadDataDao.class).clone();
        comicDownloadDataConfig.initIdentityScope(identityScopeType);

        xgNotificationConfig = daoConfigMap.get(XGNotificationDao.class).clone();
        xgNotificationConfig.initIdentityScope(identityScopeType);

        pageObjDataConfig = daoConfigMap.get(PageObjDataDao.class).clone();
        pageObjDataConfig.initIdentityScope(identityScopeType);

        booksObjDataConfig = daoConfigMap.get(BooksObjDataDao.class).clone();
        booksObjDataConfig.initIdentityScope(identityScopeType);

        chapterObjDataConfig = daoConfigMap.get(ChapterObjDataDao.class).clone();
        chapterObjDataConfig.initIdentityScope(identityScopeType);

        comicHistoryDataConfig = daoConfigMap.get(ComicHistoryDataDao.class).clone();
        comicHistoryDataConfig.initIdentityScope(identityScopeType);

        comicObjDataConfig = daoConfigMap.get(ComicObjDataDao.class).clone();
        comicObjDataConfig.initIdentityScope(identityScopeType);

        searchHistoryDataConfig = daoConfigMap.get(SearchHistoryDataDao.class).clone();
        searchHistoryDataConfig.initIdentityScope(identityScopeType);

        userPraiseDataConfig = daoConfigMap.get(UserPraiseDataDao.class).clone();
        userPraiseDataConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after all ten configs have their identity scope set. Each DAO
        // therefore starts with the scope chosen for this session. With IdentityScopeType.None, no
        // entity cache is kept.
        chapterDownLoadDataDao = new ChapterDownLoadDataDao(chapterDownLoadDataConfig, this);
        comicDownloadDataDao = new ComicDownloadDataDao(comicDownloadDataConfig, this);
        xgNotificationDao = new XGNotificationDao(xgNotificationConfig, this);
        pageObjDataDao = new PageObjDataDao(pageObjDataConfig, this);
        booksObjDataDao = new BooksObjDataDao(booksObjDataConfig, this);
        chapterObjDataDao = new ChapterObjDataDao(chapterObjDataConfig, this);
        comicHistoryDataDao = new ComicHistoryDataDao(comicHistoryDataConfig, this);
        comicObjDataDao = new ComicObjDataDao(comicObjDataConfig, this);
        searchHistoryDataDao = new SearchHistoryDataDao(searchHistoryDataConfig, this);
        userPraiseDataDao = new UserPraiseDataDao(userPraiseDataConfig, this);

        // Registration maps each entity class to its DAO in the base session. Generic session
        // calls such as insert(entity) look up the DAO from the entity's class, so an entity class
        // left unregistered cannot be handled that way.
        registerDao(ChapterDownLoadData.class, chapterDownLoadDataDao);
        registerDao(ComicDownloadData.class, comicDownloadDataDao);
        registerDao(XGNotification.class, xgNotificationDao);
        registerDao(PageObjData.class, pageObjDataDao);
        registerDao(BooksObjData.class, booksObjDataDao);
        registerDao(ChapterObjData.class, chapterObjDataDao);
        registerDao(ComicHistoryData.class, comicHistoryDataDao);
        registerDao(ComicObjData.class, comicObjDataDao);
        registerDao(SearchHistoryData.class, searchHistoryDataDao);
        registerDao(UserPraiseData.class, userPraiseDataDao);
    }
    
    /**
     * Returns the instance built in the constructor. Repeated calls within one session therefore
     * share the same DAO and the same identity scope.
     */
    public ChapterDownLoadDataDao getChapterDownLoadDataDao() {
        return chapterDownLoadDataDao;
    }

    public ComicDownloadDataDao getComicDownloadDataDao() {
        return comicDownloadDataDao;
    }

    public ChapterObjDataDao getChapterObjDataDao() {
        return chapterObjDataDao;
    }

    public ComicHistoryDataDao getComicHistoryDataDao() {
        return comicHistoryDataDao;
    }

    public ComicObjDataDao getComicObjDataDao() {
        return comicObjDataDao;
    }

    public SearchHistoryDataDao getSearchHistoryDataDao() {
        return searchHistoryDataDao;
    }

    public UserPraiseDataDao getUserPraiseDataDao() {
        return userPraiseDataDao;
    }

}
