/*
 * Maps ComicDownloadData objects to rows of the COMIC_DOWNLOAD_DATA SQLite table for greenDAO,
 * keyed by a Long row id, with three nullable text columns. The static createTable and dropTable
 * manage the schema. bindValues copies an entity into an insert or update statement, and
 * readEntity and readKey rebuild objects from a cursor row. All of these share one column order,
 * the Property ordinals 0 to 3: cursor reads use offset plus the ordinal, and bindings use the
 * ordinal plus one. A column change must therefore be made in every place together. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.lib.uimoudel.comic.download.ComicDownloadData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "COMIC_DOWNLOAD_DATA".
*/
public class ComicDownloadDataDao extends org.greenrobot.greendao.AbstractDao<ComicDownloadData, Long> {

    public static final String TABLENAME = "COMIC_DOWNLOAD_DATA";

    /**
     * Properties of entity ComicDownloadData.
    */
    public static class Properties {
        /**
         * This is the only key property. Because _id is declared INTEGER PRIMARY KEY, it aliases
         * the SQLite rowid, and a null db_id on insert lets SQLite pick the value.
         */
        public final static Property Db_id = new Property(0, Long.class, "db_id", true, "_id");
        public final static Property ComicId = new Property(1, String.class, "comicId", false, "COMIC_ID");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    }


    public ComicDownloadDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "COMIC_DOWNLOAD_DATA" (...), so calling it on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC_DOWNLOAD_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: db_id
                "\"COMIC_ID\" TEXT," + // 1: comicId
                "\"CHAPTER_ID\" TEXT," + // 2: chapterId
                "\"CONTENT\" TEXT);"); // 3: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC_DOWNLOAD_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, ComicDownloadData entity) {
        // Clearing first matters because null fields are skipped below. A reused statement would
        // otherwise keep the previous entity's value at that index, while a cleared index is
        // stored as NULL.
        stmt.clearBindings();
 
        Long db_id = entity.getDb_id();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
 
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(2, comicId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            // content is ordinal 3, so it binds at index 4, the last parameter.
            stmt.bindString(4, content);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but for a plain Android
     * SQLiteStatement; the two must stay identical.
     */
    protected final void bindValues(SQLiteStatement stmt, ComicDownloadData entity) {
        stmt.clearBindings();
 
        Long db_id = entity.getDb_id();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
 
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(2, comicId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so the entity's columns can start at any position
        // of a wider row; a NULL column gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public ComicDownloadData readEntity(Cursor cursor, int offset) {
        // Each constructor argument comes from column offset+n and becomes null when that column
        // is NULL. For example, with offset 0 a row (3, "c1", NULL, "x") yields db_id 3, comicId
        // "c1", chapterId null and content "x".
        ComicDownloadData entity = new ComicDownloadData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // db_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(ComicDownloadData entity, long rowId) {
        // Stores the SQLite row id so the entity now has a key and hasKey returns true. For
        // example, an insert that gets row 7 sets db_id to 7 and returns 7.
        entity.setDb_id(rowId);
        return rowId;
    }
    
    public Long getKey(ComicDownloadData entity) {
        if(entity != null) {
            return entity.getDb_id();
        } else {
            return null;
        }
    }

    /**
     * Casts the untyped entity and delegates to getKey, so an argument of another type throws
     * ClassCastException.
     */
    public Object a(Object entity) {
        return getKey((ComicDownloadData) entity);
    }

    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((ComicDownloadData) entity, rowId);
    }

    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ComicDownloadData) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (ComicDownloadData) entity);
    }

    /**
     * Untyped forms of readKey and readEntity over the same cursor and offset.
     */
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, ComicDownloadData entity, int offset) {
        // Refills an existing instance in place, with the same column order and null handling as
        // the constructor form.
        entity.setDb_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(ComicDownloadData entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getDb_id() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
