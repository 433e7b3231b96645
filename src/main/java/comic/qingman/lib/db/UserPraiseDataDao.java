/*
 * Maps UserPraiseData objects to the USER_PRAISE_DATA table. The table has a row-id key, comic and
 * chapter id text, a praise flag stored as an integer, and a uid text column. Writes bind
 * positions 1 to 5 from the entity's getters, skipping null fields. Reads build or refill an
 * entity from cursor columns counted from an offset, turning the flag column back into a Boolean.
 * After an insert, the new row id is written into the entity's Idx. The short-named methods cast
 * an untyped entity and delegate to the typed methods, or call the typed read methods directly.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.request.db.data.UserPraiseData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "USER_PRAISE_DATA".
 */
public class UserPraiseDataDao extends org.greenrobot.greendao.AbstractDao<UserPraiseData, Long> {

    public static final String TABLENAME = "USER_PRAISE_DATA";

    /**
     * Properties of entity UserPraiseData.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets used in readEntity, and each is one below its
         * bind position. hasPraise is a Boolean held in an INTEGER column.
         */
        public final static Property idxProperty = new Property(0, Long.class, "Idx", true, "_id");
        public final static Property comicIdProperty = new Property(1, String.class, "comic_id", false, "COMIC_ID");
        public final static Property chapterIdProperty = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property hasPraiseProperty = new Property(3, Boolean.class, "hasPraise", false, "HAS_PRAISE");
        public final static Property uidProperty = new Property(4, String.class, "uid", false, "UID");
    }

    public Object a(Object entity) {
        return getKey((UserPraiseData) entity);
    }

    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((UserPraiseData) entity, rowId);
    }

    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (UserPraiseData) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (UserPraiseData) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, UserPraiseData entity, int offset) {
        // Refills an existing entity. A NULL column overwrites the field with null.
        entity.setIdx(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComic_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false, while NULL
        // gives null. The flag keeps three states.
        entity.setHasPraise(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(UserPraiseData entity) {
        // A null Idx marks an entity that has no row key yet.
        return entity.getIdx() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows rows that already have a key to be updated.
        return true;
    }

    public UserPraiseDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must stay in step with the Property ordinals, the bind positions and both
        // readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PRAISE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Idx
                "\"COMIC_ID\" TEXT," + // 1: comic_id
                "\"CHAPTER_ID\" TEXT," + // 2: chapter_id
                "\"HAS_PRAISE\" INTEGER," + // 3: hasPraise
                "\"UID\" TEXT);"); // 4: uid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PRAISE_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, UserPraiseData entity) {
        // Clearing first matters because null fields are skipped. Otherwise a value bound for the
        // previous entity would stay in that position.
        stmt.clearBindings();

        Long Idx = entity.getIdx();
        // With Idx unbound, SQLite assigns the row id for the INTEGER PRIMARY KEY column on
        // insert.
        if (Idx != null) {
            stmt.bindLong(1, Idx);
        }

        String comic_id = entity.getComic_id();
        if (comic_id != null) {
            stmt.bindString(2, comic_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }

        Boolean hasPraise = entity.getHasPraise();
        // true is stored as 1 and false as 0. A null flag is left unbound and stored as NULL,
        // which reads back as null.
        if (hasPraise != null) {
            stmt.bindLong(4, hasPraise ? 1L : 0L);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for a raw SQLiteStatement. Both must change
     * together.
     */
    protected final void bindValues(SQLiteStatement stmt, UserPraiseData entity) {
        stmt.clearBindings();

        Long Idx = entity.getIdx();
        if (Idx != null) {
            stmt.bindLong(1, Idx);
        }

        String comic_id = entity.getComic_id();
        if (comic_id != null) {
            stmt.bindString(2, comic_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }

        Boolean hasPraise = entity.getHasPraise();
        if (hasPraise != null) {
            stmt.bindLong(4, hasPraise ? 1L : 0L);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0. A NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public UserPraiseData readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 4. The flag is decoded the same way as in
        // the refill method above.
        UserPraiseData entity = new UserPraiseData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Idx
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comic_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hasPraise
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // uid
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(UserPraiseData entity, long rowId) {
        // Stores the id SQLite assigned on insert, so hasKey becomes true and later updates
        // address this row.
        entity.setIdx(rowId);
        return rowId;
    }

    public Long getKey(UserPraiseData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getIdx();
        } else {
            return null;
        }
    }

}
