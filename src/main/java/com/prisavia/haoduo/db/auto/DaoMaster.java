/*
 * Defines schema version 4 for the two tables, JSON_CACHE_DATA and SEARCH_HISTORY_DATA, and turns
 * an open database into DAO sessions. The static create and drop methods delegate to each DAO's
 * own SQL. OpenHelper creates every table when the database file is new, and DevOpenHelper
 * rebuilds them on upgrade, which loses all rows. A DaoMaster registers both DAO classes once,
 * collecting their configs in daoConfigMap, and each newSession call hands that map to a fresh
 * DaoSession.
 */
package com.prisavia.haoduo.db.auto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Master of DAO (schema version 4): knows all DAOs.
 */
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to the open helper, so a database stored with a lower version gets onUpgrade called
     * before it is used.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        JsonCacheDataDao.createTable(db, ifNotExists);
        SearchHistoryDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        JsonCacheDataDao.dropTable(db, ifExists);
        SearchHistoryDataDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means no IF NOT EXISTS: the file is new, and a table already present would
            // make CREATE TABLE fail rather than be skipped.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop goes ahead even when a table is absent from the old
            // file; onCreate then recreates both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(JsonCacheDataDao.class);
        registerDaoClass(SearchHistoryDataDao.class);
    }

    public DaoSession newSession() {
        // Session scope means each session caches the entities it loads, keyed by id.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
