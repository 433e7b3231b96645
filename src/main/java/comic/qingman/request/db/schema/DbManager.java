/*
 * Gives access to the local greenDAO database file comicq.db: it builds one SchemaOpenHelper on
 * first use, opens a new DaoSession over the writable or readable database on each request, and
 * lazily creates one instance of each repository class. The static upgradeSchema holds the version
 * migrations and runs through SchemaOpenHelper.onUpgrade.
 */
package comic.qingman.request.db.schema;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

import comic.qingman.lib.db.ComicHistoryDataDao;
import comic.qingman.lib.db.ComicObjDataDao;
import comic.qingman.lib.db.DaoSession;
import comic.qingman.lib.db.DbSchemaMaster;
import comic.qingman.lib.db.SearchHistoryDataDao;
import comic.qingman.lib.db.XGNotificationDao;
import comic.qingman.request.RequestManager;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.db.repository.ChapterRepository;
import comic.qingman.request.db.repository.ComicRepository;
import comic.qingman.request.db.repository.HistoryRepository;
import comic.qingman.request.db.repository.PraiseRepository;
import comic.qingman.request.db.repository.SearchRepository;

public class DbManager {
    private DbSchemaMaster.DropOnUpgradeHelper openHelper;

    private Context context;

    private SearchRepository booksDao;

    private ComicRepository comicObjDao;

    private ChapterRepository comicHistoryDao;

    private PraiseRepository notificationDao;

    private HistoryRepository searchHistoryDao;

    /**
     * Returns whatever database manager RequestManager holds; this class keeps no static instance
     * of its own.
     */
    public static DbManager getInstance() {
        return RequestManager.getInstance().getDatabase();
    }

    public DbManager(Context context) {
        this.context = context;
    }

    public DbSchemaMaster.DropOnUpgradeHelper getOpenHelper() {
        // Created on the first call and reused afterwards, so every session shares one helper and
        // one database file.
        if (openHelper == null) {
            openHelper = new SchemaOpenHelper(context, "comicq.db", null);
        }
        return openHelper;
    }

    /**
     * Each call builds a fresh DbSchemaMaster and session; opening the database here may run
     * onUpgrade and thus upgradeSchema when the stored version is older.
     */
    public DaoSession newWritableSession() {
        DbSchemaMaster master = new DbSchemaMaster(getOpenHelper().getWritableDatabase());
        return master.newSession();
    }

    public DaoSession newReadableSession() {
        DbSchemaMaster master = new DbSchemaMaster(getOpenHelper().getReadableDatabase());
        return master.newSession();
    }


    /**
     * Migrations are chosen by oldVersion. From 15: the first block adds LABLES, TYPES and AUTHOR
     * text columns to COMIC_OBJ_DATA, clearing CacheManager before and after; then, as 15 is below
     * 17, the notification and viewing-history tables are dropped and recreated, and the else
     * branch is skipped. From 17: only the else branch runs and, as 17 is below 18, recreates the
     * ComicObjData and SearchHistoryData tables. From 18 or higher: only the log line runs.
     */
    public static void upgradeSchema(Database db, int oldVersion, int newVersion) {
        if (oldVersion < 16) {
            try {
                CacheManager.getInstance().clear();
                Log.e("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by UPDATE");
                db.execSQL("ALTER TABLE COMIC_OBJ_DATA " + "ADD 'LABLES' TEXT");
                db.execSQL("ALTER TABLE COMIC_OBJ_DATA " + "ADD 'TYPES' TEXT");
                db.execSQL("ALTER TABLE COMIC_OBJ_DATA " + "ADD 'AUTHOR' TEXT");
                CacheManager.getInstance().clear();
            } catch (SQLException e) {
                Log.e("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by UPDATE ERROR:" + e.getMessage());
                e.printStackTrace();
            }
        }
        if (oldVersion < 17) {
            //删除推送表
            XGNotificationDao.dropTable(db, true);
            XGNotificationDao.createTable(db, false);
            //删除浏览表
            ComicHistoryDataDao.dropTable(db, true);
            ComicHistoryDataDao.createTable(db, false);
        } else {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            if (oldVersion < 18) {
                //删除该表并重新创建
                ComicObjDataDao.dropTable(db, true);
                ComicObjDataDao.createTable(db, false);
                //删除该表并重新创建
                SearchHistoryDataDao.dropTable(db, true);
                SearchHistoryDataDao.createTable(db, false);
            }
        }
    }

    /**
     * Each repository getter creates its object on the first call and returns that same object
     * afterwards.
     */
    public SearchRepository getBooksDao() {
        if (null == booksDao) {
            booksDao = new SearchRepository();
        }
        return booksDao;
    }

    public ComicRepository getComicObjDao() {
        if (null == comicObjDao) {
            comicObjDao = new ComicRepository();
        }
        return comicObjDao;
    }

    public ChapterRepository getComicHistoryDao() {
        if (null == comicHistoryDao){
            comicHistoryDao = new ChapterRepository();
        }
        return comicHistoryDao;
    }

    public PraiseRepository getNotificationDao() {
        if (null == notificationDao){
            notificationDao = new PraiseRepository();
        }
        return notificationDao;
    }

    public HistoryRepository getSearchHistoryDao() {
        if (null == searchHistoryDao){
            searchHistoryDao = new HistoryRepository();
        }
        return searchHistoryDao;
    }

    /**
     * Forwards to ComicRepository.markRead; what is written is decided there.
     */
    public void saveComic(ComicObjData comicObjData) {
        getComicObjDao().markRead(comicObjData);
    }


    /**
     * Forwards the keys to HistoryRepository.recordRead.
     */
    public void removeSearchHistory(String keys) {
        getSearchHistoryDao().recordRead(keys);
    }
}
