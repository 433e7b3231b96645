/*
 * Maps XGNotification objects to the XGNOTIFICATION table, which has ten columns. They are a
 * row-id key, a message id, four text fields (title, content, custom content and activity), an
 * action type, an update time, a message type and a read marker. Writes bind positions 1 to 10
 * from the entity's getters, skipping null fields. Reads build or refill an entity from cursor
 * columns counted from an offset. After an insert, the new row id is copied back into the entity.
 * The short-named methods cast an untyped entity and delegate to the typed methods, or call the
 * typed read methods directly.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.lib.uimoudel.notification.data.XGNotification;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "XGNOTIFICATION".
 */
public class XGNotificationDao extends org.greenrobot.greendao.AbstractDao<XGNotification, Long> {

    public static final String TABLENAME = "XGNOTIFICATION";

    /**
     * Properties of entity XGNotification.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 are the cursor offsets in readEntity and one less than the bind
         * positions. For example, ordinal 9 (hasRead) is read at offset + 9 and bound at position
         * 10.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property msgIdProperty = new Property(1, Long.class, "msg_id", false, "MSG_ID");
        public final static Property titleProperty = new Property(2, String.class, "title", false, "TITLE");
        public final static Property contentProperty = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property customContentProperty = new Property(4, String.class, "custom_content", false, "CUSTOM_CONTENT");
        public final static Property activityProperty = new Property(5, String.class, "activity", false, "ACTIVITY");
        public final static Property notificationActionTypeProperty = new Property(6, Integer.class, "notificationActionType", false, "NOTIFICATION_ACTION_TYPE");
        public final static Property updateTimeProperty = new Property(7, Long.class, "update_time", false, "UPDATE_TIME");
        public final static Property msgTypeProperty = new Property(8, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property hasReadProperty = new Property(9, Integer.class, "hasRead", false, "HAS_READ");
    }

    public Object a(Object entity) {
        return getKey((XGNotification) entity);
    }

    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((XGNotification) entity, rowId);
    }

    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (XGNotification) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (XGNotification) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, XGNotification entity, int offset) {
        // Refills an existing entity. Each NULL column sets its field to null instead of keeping
        // the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustom_content(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActivity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Integer fields are read with getInt, so a stored value outside the int range would not
        // come back unchanged.
        entity.setNotificationActionType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdate_time(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMsgType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHasRead(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    public boolean hasKey(XGNotification entity) {
        // A null id marks an entity that has no row key yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows rows that already have a key to be updated.
        return true;
    }

    public XGNotificationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Property ordinals, the bind positions and both readEntity
        // methods. Adding a column means updating all of them.
        db.execSQL("CREATE TABLE " + constraint + "\"XGNOTIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_ID\" INTEGER," + // 1: msg_id
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"CUSTOM_CONTENT\" TEXT," + // 4: custom_content
                "\"ACTIVITY\" TEXT," + // 5: activity
                "\"NOTIFICATION_ACTION_TYPE\" INTEGER," + // 6: notificationActionType
                "\"UPDATE_TIME\" INTEGER," + // 7: update_time
                "\"MSG_TYPE\" INTEGER," + // 8: msgType
                "\"HAS_READ\" INTEGER);"); // 9: hasRead
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XGNOTIFICATION\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, XGNotification entity) {
        // Clearing first matters because null fields are skipped. Otherwise a value bound for a
        // previous entity would remain in that position.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With id unbound, SQLite assigns the row id for the INTEGER PRIMARY KEY column on
            // insert.
            stmt.bindLong(1, id);
        }

        Long msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindLong(2, msg_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String custom_content = entity.getCustom_content();
        if (custom_content != null) {
            stmt.bindString(5, custom_content);
        }

        String activity = entity.getActivity();
        if (activity != null) {
            stmt.bindString(6, activity);
        }

        Integer notificationActionType = entity.getNotificationActionType();
        if (notificationActionType != null) {
            // Integer fields are widened to long for binding. Reads narrow them back with getInt,
            // so a value written from an Integer round-trips unchanged.
            stmt.bindLong(7, notificationActionType);
        }

        Long update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(8, update_time);
        }

        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(9, msgType);
        }

        Integer hasRead = entity.getHasRead();
        if (hasRead != null) {
            // hasRead is stored as a plain integer and is not converted to 0 or 1. Whatever value
            // the entity holds is written.
            stmt.bindLong(10, hasRead);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for a raw SQLiteStatement. Any change must be
     * made in both.
     */
    protected final void bindValues(SQLiteStatement stmt, XGNotification entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindLong(2, msg_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String custom_content = entity.getCustom_content();
        if (custom_content != null) {
            stmt.bindString(5, custom_content);
        }

        String activity = entity.getActivity();
        if (activity != null) {
            stmt.bindString(6, activity);
        }

        Integer notificationActionType = entity.getNotificationActionType();
        if (notificationActionType != null) {
            stmt.bindLong(7, notificationActionType);
        }

        Long update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(8, update_time);
        }

        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(9, msgType);
        }

        Integer hasRead = entity.getHasRead();
        if (hasRead != null) {
            stmt.bindLong(10, hasRead);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0. With offset 0 this is the _id column, and NULL
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public XGNotification readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 9. Reordering either the arguments or the
        // columns would put values into the wrong fields.
        XGNotification entity = new XGNotification(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // msg_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // custom_content
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // activity
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // notificationActionType
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // update_time
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // msgType
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // hasRead
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(XGNotification entity, long rowId) {
        // Stores the id SQLite assigned on insert, so hasKey becomes true and later updates target
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(XGNotification entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
