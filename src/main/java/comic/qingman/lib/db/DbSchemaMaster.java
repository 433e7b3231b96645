/*
 * Defines schema version 19 for the ten entity tables and wires their DAOs together. The
 * constructor registers each DAO class so that the base master prepares a config for it, and
 * newSession passes those configs to a new DaoSession. createAllTables and dropAllTables run each
 * DAO's static create or drop statement in turn. The open helpers tie table creation to Android's
 * SQLite open lifecycle. The drop-on-upgrade helper erases all stored rows whenever a version
 * change reaches onUpgrade.
 */
package comic.qingman.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Master of DAO (schema version 19): knows all DAOs.
*/
public class DbSchemaMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to both the open helper and the base master. Raising it makes DropOnUpgradeHelper
     * drop and recreate every table, and the data in them is lost.
     */
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes its CREATE statement fail, and the
        // tables listed after it are not created.
        ChapterDownLoadDataDao.createTable(db, ifNotExists);
        ComicDownloadDataDao.createTable(db, ifNotExists);
        XGNotificationDao.createTable(db, ifNotExists);
        PageObjDataDao.createTable(db, ifNotExists);
        BooksObjDataDao.createTable(db, ifNotExists);
        ChapterObjDataDao.createTable(db, ifNotExists);
        ComicHistoryDataDao.createTable(db, ifNotExists);
        ComicObjDataDao.createTable(db, ifNotExists);
        SearchHistoryDataDao.createTable(db, ifNotExists);
        UserPraiseDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, a table that is absent is skipped instead of raising an error.
        ChapterDownLoadDataDao.dropTable(db, ifExists);
        ComicDownloadDataDao.dropTable(db, ifExists);
        XGNotificationDao.dropTable(db, ifExists);
        PageObjDataDao.dropTable(db, ifExists);
        BooksObjDataDao.dropTable(db, ifExists);
        ChapterObjDataDao.dropTable(db, ifExists);
        ComicHistoryDataDao.dropTable(db, ifExists);
        ComicObjDataDao.dropTable(db, ifExists);
        SearchHistoryDataDao.dropTable(db, ifExists);
        UserPraiseDataDao.dropTable(db, ifExists);
    }
    
    /**
     * Supplies only onCreate. Upgrade behaviour is left to subclasses such as DropOnUpgradeHelper.
     */
    public static abstract class CreateOnlyOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public CreateOnlyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs for a newly created database, where no table can
            // exist yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and creates them again. */
    public static class DropOnUpgradeHelper extends CreateOnlyOpenHelper {

        public DropOnUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true keeps the drop from failing when a table was absent from the old
            // schema. onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase and continues in the other
     * constructor.
     */
    public DbSchemaMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DbSchemaMaster(org.greenrobot.greendao.database.Database editore) {
        // Each registerDaoClass puts a config for that DAO into daoConfigMap. DaoSession reads one
        // entry per DAO class, so the DAO classes registered here and the ones looked up there
        // must match.
        super(editore, SCHEMA_VERSION);
        registerDaoClass(ChapterDownLoadDataDao.class);
        registerDaoClass(ComicDownloadDataDao.class);
        registerDaoClass(XGNotificationDao.class);
        registerDaoClass(PageObjDataDao.class);
        registerDaoClass(BooksObjDataDao.class);
        registerDaoClass(ChapterObjDataDao.class);
        registerDaoClass(ComicHistoryDataDao.class);
        registerDaoClass(ComicObjDataDao.class);
        registerDaoClass(SearchHistoryDataDao.class);
        registerDaoClass(UserPraiseDataDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope, so loading the same key twice within one session
        // returns the same entity object.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
