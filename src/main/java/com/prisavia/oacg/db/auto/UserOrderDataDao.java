/*
 * Maps UserOrderData objects to rows of USER_ORDER_DATA, a five-column table keyed by _id, in the
 * same way as the story DAO. bindValues writes fields to parameters 1 to 5, readKey and the
 * readEntity methods read cursor columns offset to offset + 4, and updateKeyAfterInsert stores the
 * row id SQLite assigns. Every column here is nullable, so each field is bound only when non-null
 * and read back as null when its column is NULL.
 */
package com.prisavia.oacg.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beltetec.czklibrary.data.uidata.UserOrderData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ORDER_DATA".
 */
public class UserOrderDataDao extends AbstractDao<UserOrderData, Long> {

    public static final String TABLENAME = "USER_ORDER_DATA";

    /**
     * Properties of entity UserOrderData.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give cursor positions offset + ordinal and bind positions ordinal + 1;
         * only DbId is the primary key.
         */
        public final static Property DbId = new Property(0, Long.class, "DB_ID", true, "_id");
        public final static Property userId = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property storyId = new Property(2, String.class, "story_id", false, "STORY_ID");
        public final static Property createTime = new Property(3, Long.class, "create_time", false, "CREATE_TIME");
        public final static Property orderStatus = new Property(4, Boolean.class, "order_status", false, "ORDER_STATUS");
    }


    public UserOrderDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is the row id, so an insert with no key gets a fresh id;
        // ORDER_STATUS keeps a Boolean as 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ORDER_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: DB_ID
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"STORY_ID\" TEXT," + // 2: story_id
                "\"CREATE_TIME\" INTEGER," + // 3: create_time
                "\"ORDER_STATUS\" INTEGER);"); // 4: order_status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ORDER_DATA\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserOrderData entity) {
        // Cleared first so a null field is written as NULL rather than a value left from an
        // earlier entity on the reused statement.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        if (DB_ID != null) {
            stmt.bindLong(1, DB_ID);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindString(3, story_id);
        }

        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(4, create_time);
        }

        Boolean order_status = entity.getOrder_status();
        if (order_status != null) {
            // true binds as 1 and false as 0; a null status stays NULL.
            stmt.bindLong(5, order_status ? 1L : 0L);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserOrderData entity) {
        // Same bindings as the other overload, for Android's SQLiteStatement; the two must stay in
        // step.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        if (DB_ID != null) {
            stmt.bindLong(1, DB_ID);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindString(3, story_id);
        }

        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(4, create_time);
        }

        Boolean order_status = entity.getOrder_status();
        if (order_status != null) {
            stmt.bindLong(5, order_status ? 1L : 0L);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's slice of the cursor row; NULL gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserOrderData readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter, so a NULL column becomes null. Example:
        // ORDER_STATUS 0 gives order_status false, and NULL there gives null.
        UserOrderData entity = new UserOrderData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // DB_ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // story_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // create_time
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // order_status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserOrderData entity, int offset) {
        entity.setDB_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStory_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreate_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOrder_status(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(UserOrderData entity, long rowId) {
        // Writes the assigned row id back so the entity can later be updated or deleted by key.
        entity.setDB_ID(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserOrderData entity) {
        return entity != null ? entity.getDB_ID() : null;
    }

    @Override
    public boolean hasKey(UserOrderData entity) {
        // Throws NullPointerException for a null entity, unlike getKey, which returns null.
        return entity.getDB_ID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
