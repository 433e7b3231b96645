/*
 * Maps SearchHistoryData objects to the SEARCH_HISTORY_DATA table, which has three columns: a
 * row-id key, the content text and a time value. Writes bind statement positions 1 to 3 from the
 * entity's getters. Reads either build a new entity or refill an existing one from cursor columns
 * counted from an offset. After an insert, the new row id is copied back into the entity. The
 * short-named methods cast an untyped entity and delegate to the typed methods, or call the typed
 * read methods directly.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.request.db.data.SearchHistoryData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SEARCH_HISTORY_DATA".
 */
public class SearchHistoryDataDao extends org.greenrobot.greendao.AbstractDao<SearchHistoryData, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_DATA";

    /**
     * Properties of entity SearchHistoryData.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the cursor offsets and are one less than the bind positions in
         * bindValues. The key maps to the _id column.
         */
        public final static Property idProperty = new Property(0, Long.class, "DB_ID", true, "_id");
        public final static Property contentProperty = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property timeProperty = new Property(2, Long.class, "time", false, "TIME");
    }

    public Object a(Object entity) {
        return getKey((SearchHistoryData) entity);
    }

    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((SearchHistoryData) entity, rowId);
    }

    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SearchHistoryData) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (SearchHistoryData) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryData entity, int offset) {
        // Refills an existing entity in place. A NULL column sets the field to null instead of
        // leaving its old value.
        entity.setDB_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public boolean hasKey(SearchHistoryData entity) {
        // A null DB_ID marks an entity that has no row key yet.
        return entity.getDB_ID() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows rows that already have a key to be updated.
        return true;
    }

    public SearchHistoryDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Column order here must match the Property ordinals and the bind positions. Adding a
        // column means changing all three, plus both readEntity methods.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: DB_ID
                "\"CONTENT\" TEXT," + // 1: content
                "\"TIME\" INTEGER);"); // 2: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, SearchHistoryData entity) {
        // Null fields are skipped rather than bound, so clearing first keeps a value left from the
        // previous entity from being written into this one.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        // When no DB_ID is bound, the INTEGER PRIMARY KEY column receives a row id assigned by
        // SQLite on insert.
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

    /**
     * Same binding as the DatabaseStatement version, for a raw SQLiteStatement. Any change must be
     * made in both.
     */
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryData entity) {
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

    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0. With offset 3, for example, column 3 is read, and
        // a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public SearchHistoryData readEntity(Cursor cursor, int offset) {
        SearchHistoryData entity = new SearchHistoryData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // DB_ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // time
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(SearchHistoryData entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Storing it makes hasKey true, so later
        // updates target this row.
        entity.setDB_ID(rowId);
        return rowId;
    }

    public Long getKey(SearchHistoryData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getDB_ID();
        } else {
            return null;
        }
    }

}
