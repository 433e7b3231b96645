/*
 * Maps ComicHistoryData objects to the COMIC_HISTORY_DATA table through greenDAO, storing a comic
 * id as TEXT and a last read time as INTEGER under a Long _id key. Writes go through the two
 * bindValues overloads and reads through readEntity and readKey. Both follow the Property ordinals
 * 0 to 2, with the bind index equal to the ordinal plus one. Inserting an entity without db_id
 * makes SQLite assign one, which updateKeyAfterInsert then copies back.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.request.data.uidata.ComicHistoryData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "COMIC_HISTORY_DATA".
*/
public class ComicHistoryDataDao extends org.greenrobot.greendao.AbstractDao<ComicHistoryData, Long> {

    public static final String TABLENAME = "COMIC_HISTORY_DATA";

    /**
     * Properties of entity ComicHistoryData.
    */
    public static class Properties {
        /**
         * _id has no AUTOINCREMENT, so SQLite may reuse the row id of a deleted highest row for a
         * new entry.
         */
        public final static Property Db_id = new Property(0, Long.class, "db_id", true, "_id");
        public final static Property Comic_id = new Property(1, String.class, "comic_id", false, "COMIC_ID");
        /**
         * Declared Long rather than long, so a missing time is kept as NULL rather than 0.
         */
        public final static Property Last_read_time = new Property(2, Long.class, "last_read_time", false, "LAST_READ_TIME");
    }


    public ComicHistoryDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC_HISTORY_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: db_id
                "\"COMIC_ID\" TEXT," + // 1: comic_id
                "\"LAST_READ_TIME\" INTEGER);"); // 2: last_read_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC_HISTORY_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, ComicHistoryData entity) {
        // Cleared first so that a null comic_id or last_read_time ends up NULL, instead of a value
        // left from an earlier use of the statement.
        stmt.clearBindings();
 
        Long db_id = entity.getDb_id();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
 
        String comic_id = entity.getComic_id();
        if (comic_id != null) {
            stmt.bindString(2, comic_id);
        }
 
        Long last_read_time = entity.getLast_read_time();
        if (last_read_time != null) {
            // last_read_time is ordinal 2, so it binds at index 3.
            stmt.bindLong(3, last_read_time);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for an Android SQLiteStatement; keep both in step.
     */
    protected final void bindValues(SQLiteStatement stmt, ComicHistoryData entity) {
        stmt.clearBindings();
 
        Long db_id = entity.getDb_id();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
 
        String comic_id = entity.getComic_id();
        if (comic_id != null) {
            stmt.bindString(2, comic_id);
        }
 
        Long last_read_time = entity.getLast_read_time();
        if (last_read_time != null) {
            stmt.bindLong(3, last_read_time);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public ComicHistoryData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+2, turning NULL columns into null
        // fields. For example, with offset 0 a row (5, NULL, 1000) yields db_id 5, comic_id null
        // and last_read_time 1000.
        ComicHistoryData entity = new ComicHistoryData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // db_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comic_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // last_read_time
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(ComicHistoryData entity, long rowId) {
        // Gives the entity the row id SQLite assigned and returns it; if db_id was set before the
        // insert, that same value comes back.
        entity.setDb_id(rowId);
        return rowId;
    }
    
    public Long getKey(ComicHistoryData entity) {
        if(entity != null) {
            return entity.getDb_id();
        } else {
            return null;
        }
    }

    /**
     * Casts to ComicHistoryData and returns getKey, which gives null for a null entity.
     */
    public Object a(Object entity) {
        return getKey((ComicHistoryData) entity);
    }

    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((ComicHistoryData) entity, rowId);
    }

    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ComicHistoryData) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (ComicHistoryData) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, ComicHistoryData entity, int offset) {
        // Overwrites every field, including the key, so the instance afterwards matches the row
        // exactly.
        entity.setDb_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComic_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLast_read_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public boolean hasKey(ComicHistoryData entity) {
        // Reports only whether db_id is set; a null entity throws here, unlike in getKey.
        return entity.getDb_id() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
