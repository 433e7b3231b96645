/*
 * Maps JsonCacheData objects to rows of JSON_CACHE_DATA, with a Long key in _id, an integer TYPE
 * and text JSON_DATA. greenDAO's base class calls bindValues to fill insert and update statements,
 * readKey and readEntity to build objects from query cursors, and updateKeyAfterInsert to copy the
 * new row id back. The column order in createTable, the bind indexes and the cursor offsets must
 * stay aligned, or values land in the wrong columns.
 */
package com.prisavia.haoduo.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prisavia.haoduo.db.data.JsonCacheData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "JSON_CACHE_DATA".
 */
public class JsonCacheDataDao extends org.greenrobot.greendao.AbstractDao<JsonCacheData, Long> {

    public static final String TABLENAME = "JSON_CACHE_DATA";

    /**
     * Properties of entity JsonCacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0-2 are the cursor offsets read in readEntity(). Bind indexes are one higher: for
         * example, Type is bound at 2 and read at offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "Db_ID", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property JsonData = new Property(2, String.class, "json_data", false, "JSON_DATA");
    };


    public JsonCacheDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out a row id again once it has been used, even
        // after that row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"JSON_CACHE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: db_ID
                "\"TYPE\" INTEGER," + // 1: type
                "\"JSON_DATA\" TEXT);"); // 2: json_data
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JSON_CACHE_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JsonCacheData entity) {
        // Statements are reused, so clearing first makes a null field stay unbound, which SQLite
        // reads as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long db_ID = entity.getDb_ID();
        if (db_ID != null) {
            // A null key leaves _id unbound, so SQLite assigns the next id on insert.
            stmt.bindLong(1, db_ID);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String json_data = entity.getJson_data();
        if (json_data != null) {
            stmt.bindString(3, json_data);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JsonCacheData entity) {
        // Same binding as above for a raw Android statement; the two overloads must bind the same
        // indexes.
        stmt.clearBindings();
 
        Long db_ID = entity.getDb_ID();
        if (db_ID != null) {
            stmt.bindLong(1, db_ID);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String json_data = entity.getJson_data();
        if (json_data != null) {
            stmt.bindString(3, json_data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JsonCacheData readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset + 1 and offset + 2, so with offset 3 in a joined
        // cursor TYPE comes from column 4. A NULL column becomes a null field, not 0.
        JsonCacheData entity = new JsonCacheData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // db_ID
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // json_data
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(JsonCacheData entity, long rowId) {
        // Called after insert so the caller's object holds the new id, which later update or
        // delete calls on it rely on.
        entity.setDb_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JsonCacheData entity) {
        if(entity != null) {
            return entity.getDb_ID();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JsonCacheData entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructing form
        // above.
        entity.setDb_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setJson_data(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    public boolean hasKey(JsonCacheData entity) {
        // A null id marks an object that has not been stored yet.
        return entity.getDb_ID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update() on this DAO.
        return true;
    }
    
}
