/*
 * Bundles four table DAOs into one database schema at version 6. The static helpers create or drop
 * each table. The constructor registers each DAO class so the superclass fills daoConfigMap, and
 * newSession passes that map to every DaoSession it builds. OpenHelper creates all tables for a
 * new database. DevOpenHelper answers a version change by dropping every table and creating it
 * again, so stored rows are lost.
 */
package com.prisavia.oacg.db.auto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to both the open helper and the superclass; when it is higher than the version stored
     * in an existing database, onUpgrade runs on open.
     */
    public static final int SCHEMA_VERSION = 6;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SearchHistoryDataDao.createTable(db, ifNotExists);
        UiStoryChapterDataDao.createTable(db, ifNotExists);
        UiStoryDataDao.createTable(db, ifNotExists);
        UserOrderDataDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        SearchHistoryDataDao.dropTable(db, ifExists);
        UiStoryChapterDataDao.dropTable(db, ifExists);
        UiStoryDataDao.dropTable(db, ifExists);
        UserOrderDataDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because the open helper calls onCreate only for a database with no
            // stored version, where none of these tables exist yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration stores a DaoConfig keyed by DAO class in daoConfigMap; DaoSession
        // looks configs up by class, so a DAO left out here fails there.
        registerDaoClass(SearchHistoryDataDao.class);
        registerDaoClass(UiStoryChapterDataDao.class);
        registerDaoClass(UiStoryDataDao.class);
        registerDaoClass(UserOrderDataDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables the old schema never had; onCreate then builds the
            // current schema with every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
