/*
 * A greenDAO data access object that maps SearchHistoryData entities to the SEARCH_HISTORY_DATA
 * table, keyed by a Long row id in column _id. Properties lists the four columns by index, in the
 * same order that bindValues binds them (1-based) and readEntity reads them (from offset).
 * createTable and dropTable manage the schema. After an insert, updateKeyAfterInsert writes the
 * new SQLite row id back into the entity.
 */
package com.prisavia.oacg.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beltetec.czklibrary.data.uidata.SearchHistoryData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY_DATA".
 */
public class SearchHistoryDataDao extends AbstractDao<SearchHistoryData, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_DATA";

    /**
     * Properties of entity SearchHistoryData.
     */
    public static class Properties {
        /**
         * Index 0 and flagged as the primary key; the last argument is the column name used in
         * SQL.
         */
        public final static Property dbId = new Property(0, Long.class, "DB_ID", true, "_id");
        public final static Property content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * Declared as primitive int, matching the NOT NULL column, so it is read without a null
         * check.
         */
        public final static Property searchTimes = new Property(2, int.class, "search_times", false, "SEARCH_TIMES");
        public final static Property createTime = new Property(3, long.class, "create_time", false, "CREATE_TIME");
    }


    public SearchHistoryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" declared as INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted with a NULL
        // id is given one.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: DB_ID
                "\"CONTENT\" TEXT," + // 1: content
                "\"SEARCH_TIMES\" INTEGER NOT NULL," + // 2: search_times
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 3: create_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryData entity) {
        // Clearing matters because statements are reused: a null field is skipped below and would
        // otherwise keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        // Parameter 1 stays NULL for a null id, which lets SQLite assign the row id.
        if (DB_ID != null) {
            stmt.bindLong(1, DB_ID);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // Positions 3 and 4 are bound without a check, matching the NOT NULL columns.
        stmt.bindLong(3, entity.getSearch_times());
        stmt.bindLong(4, entity.getCreate_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryData entity) {
        // Binds the same values as the DatabaseStatement overload; if a column is added, both must
        // change together.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        if (DB_ID != null) {
            stmt.bindLong(1, DB_ID);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getSearch_times());
        stmt.bindLong(4, entity.getCreate_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; with offset 4, the key
        // comes from cursor column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchHistoryData readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow columns 0 to 3 in order, so reordering either one
        // breaks the mapping.
        SearchHistoryData entity = new SearchHistoryData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // DB_ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.getInt(offset + 2), // search_times
                cursor.getLong(offset + 3) // create_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryData entity, int offset) {
        // Refills an existing entity in place instead of creating a new one, with the same null
        // handling.
        entity.setDB_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearch_times(cursor.getInt(offset + 2));
        entity.setCreate_time(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryData entity, long rowId) {
        // Stores the generated row id, so later updates and deletes of this object find its row.
        entity.setDB_ID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistoryData entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getDB_ID() : null;
    }

    @Override
    public boolean hasKey(SearchHistoryData entity) {
        // True as soon as the id field is set, whether by the caller or after an insert.
        return entity.getDB_ID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on these entities, not only inserts and deletes.
        return true;
    }

}
