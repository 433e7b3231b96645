/*
 * Maps SearchHistoryData objects to SEARCH_HISTORY_DATA rows holding a Long key, the text CONTENT
 * and a Long TIME. The base DAO uses bindValues for inserts and updates, the readEntity forms to
 * build or refill objects from a cursor, and updateKeyAfterInsert to store the id SQLite assigned.
 * createTable, the bind indexes 1 to 3 and the cursor offsets 0 to 2 must keep the same column
 * order.
 */
package com.prisavia.haoduo.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prisavia.haoduo.db.data.SearchHistoryData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SEARCH_HISTORY_DATA".
 */
public class SearchHistoryDataDao extends org.greenrobot.greendao.AbstractDao<SearchHistoryData, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_DATA";

    /**
     * Properties of entity SearchHistoryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the cursor offsets in readEntity() and sit one below the bind indexes. For
         * example, Time is bound at 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "DB_ID", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
    }


    public SearchHistoryDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike the cache table, _id has no AUTOINCREMENT, so SQLite picks one more than the
        // largest id present and may reuse the id of a deleted newest row.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: DB_ID
                "\"CONTENT\" TEXT," + // 1: content
                "\"TIME\" INTEGER);"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryData entity) {
        // Reset first so that null content or time stays NULL instead of carrying over a value
        // bound for an earlier entity on the same statement.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        // Left unbound when null, which lets SQLite assign the key on insert.
        if (DB_ID != null) {
            stmt.bindLong(1, DB_ID);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryData entity) {
        // Mirror of the other overload for android.database.sqlite.SQLiteStatement; both must bind
        // the same indexes.
        stmt.clearBindings();
 
        Long DB_ID = entity.getDB_ID();
        if (DB_ID != null) {
            stmt.bindLong(1, DB_ID);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset gives the first column of this entity in the cursor; a NULL _id returns null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistoryData readEntity(Cursor cursor, int offset) {
        // Reads offset, offset + 1 and offset + 2, which with offset 0 are _id, CONTENT and TIME.
        // TIME is read as a long to match the millisecond values that SearchHistoryHelper stores.
        SearchHistoryData entity = new SearchHistoryData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // DB_ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // time
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryData entity, long rowId) {
        // Writes the new id into the object so that later update or delete calls on the same
        // object find its row.
        entity.setDB_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistoryData entity) {
        if(entity != null) {
            return entity.getDB_ID();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryData entity, int offset) {
        // Overwrites every field, setting null wherever the column is NULL.
        entity.setDB_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    public boolean hasKey(SearchHistoryData entity) {
        // null means the object has never been inserted.
        return entity.getDB_ID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update() be used, which saving an existing keyword depends on.
        return true;
    }
    
}
