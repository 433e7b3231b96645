/*
 * Maps ChapterDownLoadData chapter download records, each with comic id, chapter id, a serial
 * number and a status, to the CHAPTER_DOWN_LOAD_DATA table for greenDAO. Column indexes in
 * Properties drive the cursor offsets in readEntity, the bind slots in bindValues and the column
 * list in createTable, so the three must change together. Inserts bind values and copy the new row
 * id into db_id; loads read the key and entity from a cursor from a given offset.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.lib.uimoudel.comic.download.ChapterDownLoadData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * 记录下载章节
 */

public class ChapterDownLoadDataDao extends org.greenrobot.greendao.AbstractDao<ChapterDownLoadData, Long> {

    /**
     * The name is also written literally in createTable and dropTable, so all three must be
     * renamed together.
     */
    public static final String TABLENAME = "CHAPTER_DOWN_LOAD_DATA";

    /**
     * Properties of entity ChapterDownLoadData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 is the _id key; COMIC_ID and CHAPTER_ID have no unique constraint, so the table
         * can hold several rows for one chapter.
         */
        public final static Property dbId = new Property(0, Long.class, "db_id", true, "_id");
        public final static Property comicId = new Property(1, String.class, "comic_id", false, "COMIC_ID");
        public final static Property chapterId = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        /**
         * serial_num and status are primitive ints mapped to NOT NULL columns.
         */
        public final static Property serialNum = new Property(3, int.class, "serial_num", false, "SERIAL_NUM");
        public final static Property status = new Property(4, int.class, "status", false, "STATUS");
    }

    // 基类的无类型入口，转到下面带类型的实现
    public Object a(Object entity) {
        return getKey((ChapterDownLoadData) entity);
    }

    /**
     * Stores the row id from an insert into the entity.
     */
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((ChapterDownLoadData) entity, rowId);
    }

    /**
     * Untyped bind entries; any other entity type fails the cast.
     */
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ChapterDownLoadData) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (ChapterDownLoadData) entity);
    }

    /**
     * Untyped cursor entries for the key and a new entity.
     */
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, ChapterDownLoadData entity, int offset) {
        // The key and text columns may be NULL and are checked first; the two int columns are read
        // directly.
        entity.setDb_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComic_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSerial_num(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
    }

    @Override
    public boolean hasKey(ChapterDownLoadData entity) {
        // An entity counts as stored once db_id holds a value.
        return entity.getDb_id() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows refilling an existing entity from a cursor row.
        return true;
    }

    public ChapterDownLoadDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so repeat calls do not fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so an insert with no bound id gets a row id chosen by
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_DOWN_LOAD_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: db_id
                "\"COMIC_ID\" TEXT," + // 1: comic_id
                "\"CHAPTER_ID\" TEXT," + // 2: chapter_id
                "\"SERIAL_NUM\" INTEGER NOT NULL ," + // 3: serial_num
                "\"STATUS\" INTEGER NOT NULL );"); // 4: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_DOWN_LOAD_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, ChapterDownLoadData entity) {
        // Clearing first keeps slots of null fields NULL instead of holding the previous entity's
        // values, since those fields are skipped below.
        stmt.clearBindings();

        Long db_id = entity.getDb_id();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }

        String comic_id = entity.getComic_id();
        if (comic_id != null) {
            stmt.bindString(2, comic_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
        // Slots are column index plus one: serial_num at index 3 binds to slot 4, status at index
        // 4 to slot 5.
        stmt.bindLong(4, entity.getSerial_num());
        stmt.bindLong(5, entity.getStatus());
    }

    /**
     * Same binding for greenDAO's Database statement wrapper; keep it matched with the method
     * above.
     */
    protected final void bindValues(DatabaseStatement stmt, ChapterDownLoadData entity) {
        stmt.clearBindings();

        Long db_id = entity.getDb_id();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }

        String comic_id = entity.getComic_id();
        if (comic_id != null) {
            stmt.bindString(2, comic_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
        stmt.bindLong(4, entity.getSerial_num());
        stmt.bindLong(5, entity.getStatus());
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at this entity's first column, offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public ChapterDownLoadData readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, matching the entity's constructor.
        ChapterDownLoadData entity = new ChapterDownLoadData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // db_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comic_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
                cursor.getInt(offset + 3), // serial_num
                cursor.getInt(offset + 4) // status
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(ChapterDownLoadData entity, long rowId) {
        // Makes the generated row id the entity's key for later updates and deletes.
        entity.setDb_id(rowId);
        return rowId;
    }

    public Long getKey(ChapterDownLoadData entity) {
        if (entity != null) {
            return entity.getDb_id();
        } else {
            return null;
        }
    }

}
