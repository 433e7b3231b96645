/*
 * Persists ComicObjData records in the COMIC_OBJ_DATA table through greenDAO. Each row has
 * twenty-one columns: an AUTOINCREMENT _id key, a required comic id, and nullable counts, texts,
 * flags and times. bindValues turns an entity into statement parameters, readEntity turns a cursor
 * row back into an entity, and updateKeyAfterInsert gives a freshly inserted entity its row id.
 * Each column's position is fixed by its Property ordinal. The CREATE statement, both bindValues
 * overloads and both readEntity overloads must all follow it, reading ordinal n at offset+n and
 * binding it at n+1. The field named id holds the comic id in COMIC_ID; the key is idx.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.request.data.uidata.ComicObjData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "COMIC_OBJ_DATA".
*/
public class ComicObjDataDao extends org.greenrobot.greendao.AbstractDao<ComicObjData, Long> {

    public static final String TABLENAME = "COMIC_OBJ_DATA";

    /**
     * Properties of entity ComicObjData.
    */
    public static class Properties {
        /**
         * idx, not id, is the primary key. _id uses AUTOINCREMENT, so row ids only grow and are
         * not reused after deletes.
         */
        public final static Property Idx = new Property(0, Long.class, "idx", true, "_id");
        /**
         * id is stored in COMIC_ID, declared TEXT NOT NULL, and is the one non-key field that may
         * not be null.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "COMIC_ID");
        public final static Property NumberOfChapter = new Property(2, Integer.class, "numberOfChapter", false, "NUMBER_OF_CHAPTER");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Resource = new Property(4, String.class, "resource", false, "RESOURCE");
        public final static Property InfoResource = new Property(5, String.class, "infoResource", false, "INFO_RESOURCE");
        public final static Property Intro = new Property(6, String.class, "intro", false, "INTRO");
        /**
         * Boolean properties are kept in INTEGER columns as 1 or 0, since SQLite has no boolean
         * type.
         */
        public final static Property Published = new Property(7, Boolean.class, "published", false, "PUBLISHED");
        public final static Property Finished = new Property(8, Boolean.class, "finished", false, "FINISHED");
        public final static Property Created = new Property(9, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, Long.class, "updated", false, "UPDATED");
        public final static Property Types = new Property(11, String.class, "types", false, "TYPES");
        public final static Property Comments = new Property(12, Integer.class, "comments", false, "COMMENTS");
        public final static Property Thumbs = new Property(13, Integer.class, "thumbs", false, "THUMBS");
        /**
         * Watchs and Bookshelfs are Long while Comments and Thumbs are Integer. All four use
         * INTEGER columns, and the Java type decides whether reads use getLong or getInt.
         */
        public final static Property Watchs = new Property(14, Long.class, "watchs", false, "WATCHS");
        public final static Property Bookshelfs = new Property(15, Long.class, "bookshelfs", false, "BOOKSHELFS");
        public final static Property Lables = new Property(16, String.class, "lables", false, "LABLES");
        public final static Property Author = new Property(17, String.class, "author", false, "AUTHOR");
        /**
         * hasUpdate is an Integer, not a Boolean, so it is stored and read back as a plain number
         * without the 1/0 mapping.
         */
        public final static Property HasUpdate = new Property(18, Integer.class, "hasUpdate", false, "HAS_UPDATE");
        public final static Property LastReadChapterId = new Property(19, String.class, "lastReadChapterId", false, "LAST_READ_CHAPTER_ID");
        public final static Property LastReadChapterSeq = new Property(20, Integer.class, "lastReadChapterSeq", false, "LAST_READ_CHAPTER_SEQ");
    }


    public ComicObjDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false this yields CREATE TABLE "COMIC_OBJ_DATA" (...), which fails if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must keep the Property order, because bindValues and readEntity address
        // columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC_OBJ_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: idx
                "\"COMIC_ID\" TEXT NOT NULL ," + // 1: id
                "\"NUMBER_OF_CHAPTER\" INTEGER," + // 2: numberOfChapter
                "\"NAME\" TEXT," + // 3: name
                "\"RESOURCE\" TEXT," + // 4: resource
                "\"INFO_RESOURCE\" TEXT," + // 5: infoResource
                "\"INTRO\" TEXT," + // 6: intro
                "\"PUBLISHED\" INTEGER," + // 7: published
                "\"FINISHED\" INTEGER," + // 8: finished
                "\"CREATED\" INTEGER," + // 9: created
                "\"UPDATED\" INTEGER," + // 10: updated
                "\"TYPES\" TEXT," + // 11: types
                "\"COMMENTS\" INTEGER," + // 12: comments
                "\"THUMBS\" INTEGER," + // 13: thumbs
                "\"WATCHS\" INTEGER," + // 14: watchs
                "\"BOOKSHELFS\" INTEGER," + // 15: bookshelfs
                "\"LABLES\" TEXT," + // 16: lables
                "\"AUTHOR\" TEXT," + // 17: author
                "\"HAS_UPDATE\" INTEGER," + // 18: hasUpdate
                "\"LAST_READ_CHAPTER_ID\" TEXT," + // 19: lastReadChapterId
                "\"LAST_READ_CHAPTER_SEQ\" INTEGER);"); // 20: lastReadChapterSeq
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table fails with an SQL error, so ifExists false
        // assumes the table is there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC_OBJ_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, ComicObjData entity) {
        // Cleared first because every nullable field is bound only when present. Cleared indexes
        // insert NULL, whereas a reused statement would otherwise carry the previous entity's
        // values.
        stmt.clearBindings();
 
        Long idx = entity.getIdx();
        if (idx != null) {
            stmt.bindLong(1, idx);
        }
        // Bound without a null check, matching the NOT NULL column, so callers must set id before
        // any insert or update.
        stmt.bindString(2, entity.getId());
 
        Integer numberOfChapter = entity.getNumberOfChapter();
        if (numberOfChapter != null) {
            // An Integer goes through bindLong, widened to long, since SQLite integers are 64-bit.
            stmt.bindLong(3, numberOfChapter);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(5, resource);
        }
 
        String infoResource = entity.getInfoResource();
        if (infoResource != null) {
            stmt.bindString(6, infoResource);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        Boolean published = entity.getPublished();
        if (published != null) {
            // true binds 1 and false binds 0, while a null Boolean leaves index 8 NULL, so the
            // column keeps three states.
            stmt.bindLong(8, published ? 1L: 0L);
        }
 
        Boolean finished = entity.getFinished();
        if (finished != null) {
            stmt.bindLong(9, finished ? 1L: 0L);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(10, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(11, updated);
        }
 
        String types = entity.getTypes();
        if (types != null) {
            stmt.bindString(12, types);
        }
 
        Integer comments = entity.getComments();
        if (comments != null) {
            stmt.bindLong(13, comments);
        }
 
        Integer thumbs = entity.getThumbs();
        if (thumbs != null) {
            stmt.bindLong(14, thumbs);
        }
 
        Long watchs = entity.getWatchs();
        if (watchs != null) {
            stmt.bindLong(15, watchs);
        }
 
        Long bookshelfs = entity.getBookshelfs();
        if (bookshelfs != null) {
            stmt.bindLong(16, bookshelfs);
        }
 
        String lables = entity.getLables();
        if (lables != null) {
            stmt.bindString(17, lables);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(18, author);
        }
 
        Integer hasUpdate = entity.getHasUpdate();
        if (hasUpdate != null) {
            // hasUpdate binds its number unchanged at index 19, unlike the flags above.
            stmt.bindLong(19, hasUpdate);
        }
 
        String lastReadChapterId = entity.getLastReadChapterId();
        if (lastReadChapterId != null) {
            stmt.bindString(20, lastReadChapterId);
        }
 
        Integer lastReadChapterSeq = entity.getLastReadChapterSeq();
        if (lastReadChapterSeq != null) {
            // lastReadChapterSeq is ordinal 20, so it binds at 21, the last parameter of the
            // statement.
            stmt.bindLong(21, lastReadChapterSeq);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, used when the statement is a raw Android
     * SQLiteStatement; a change to one must be copied to the other.
     */
    protected final void bindValues(SQLiteStatement stmt, ComicObjData entity) {
        stmt.clearBindings();
 
        Long idx = entity.getIdx();
        if (idx != null) {
            stmt.bindLong(1, idx);
        }
        // As in the other overload, id is required here.
        stmt.bindString(2, entity.getId());
 
        Integer numberOfChapter = entity.getNumberOfChapter();
        if (numberOfChapter != null) {
            stmt.bindLong(3, numberOfChapter);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(5, resource);
        }
 
        String infoResource = entity.getInfoResource();
        if (infoResource != null) {
            stmt.bindString(6, infoResource);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        Boolean published = entity.getPublished();
        if (published != null) {
            stmt.bindLong(8, published ? 1L: 0L);
        }
 
        Boolean finished = entity.getFinished();
        if (finished != null) {
            stmt.bindLong(9, finished ? 1L: 0L);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(10, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(11, updated);
        }
 
        String types = entity.getTypes();
        if (types != null) {
            stmt.bindString(12, types);
        }
 
        Integer comments = entity.getComments();
        if (comments != null) {
            stmt.bindLong(13, comments);
        }
 
        Integer thumbs = entity.getThumbs();
        if (thumbs != null) {
            stmt.bindLong(14, thumbs);
        }
 
        Long watchs = entity.getWatchs();
        if (watchs != null) {
            stmt.bindLong(15, watchs);
        }
 
        Long bookshelfs = entity.getBookshelfs();
        if (bookshelfs != null) {
            stmt.bindLong(16, bookshelfs);
        }
 
        String lables = entity.getLables();
        if (lables != null) {
            stmt.bindString(17, lables);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(18, author);
        }
 
        Integer hasUpdate = entity.getHasUpdate();
        if (hasUpdate != null) {
            stmt.bindLong(19, hasUpdate);
        }
 
        String lastReadChapterId = entity.getLastReadChapterId();
        if (lastReadChapterId != null) {
            stmt.bindString(20, lastReadChapterId);
        }
 
        Integer lastReadChapterSeq = entity.getLastReadChapterSeq();
        if (lastReadChapterSeq != null) {
            stmt.bindLong(21, lastReadChapterSeq);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column at offset is read; NULL yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public ComicObjData readEntity(Cursor cursor, int offset) {
        // Each column at offset+n fills the nth constructor argument in ordinal order, so a swap
        // of two same-typed values such as created and updated would compile but misplace data.
        // NULL columns become null, except COMIC_ID, which is NOT NULL and read directly. Flags
        // come back as getShort != 0: a stored 1 gives true, 0 gives false, and any other nonzero
        // value also reads as true.
        ComicObjData entity = new ComicObjData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idx
            cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // numberOfChapter
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resource
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // infoResource
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intro
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // published
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // finished
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // created
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // updated
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // types
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // comments
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // thumbs
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // watchs
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // bookshelfs
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lables
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // author
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // hasUpdate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lastReadChapterId
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // lastReadChapterSeq
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(ComicObjData entity, long rowId) {
        // Copies the row id SQLite assigned into idx. When idx was null on insert, AUTOINCREMENT
        // makes this larger than any id the table has held, for example 12 after rows 1 to 11 even
        // if some were deleted.
        entity.setIdx(rowId);
        return rowId;
    }
    
    /**
     * Returns idx, or null for a null entity or one whose idx is not yet set.
     */
    public Long getKey(ComicObjData entity) {
        if(entity != null) {
            return entity.getIdx();
        } else {
            return null;
        }
    }

    /**
     * Casting wrapper over getKey; a value of another type throws ClassCastException.
     */
    public Object a(Object entity) {
        return getKey((ComicObjData) entity);
    }

    /**
     * Casting wrapper over updateKeyAfterInsert.
     */
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((ComicObjData) entity, rowId);
    }

    /**
     * Casting wrappers route an untyped entity to the matching bindValues overload.
     */
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ComicObjData) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (ComicObjData) entity);
    }

    /**
     * Untyped wrappers over readKey and readEntity.
     */
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, ComicObjData entity, int offset) {
        // Refills an existing instance from the row, with the same offsets and null rules as the
        // constructor form, so callers holding this object see the reloaded values.
        entity.setIdx(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without a null check because COMIC_ID is NOT NULL.
        entity.setId(cursor.getString(offset + 1));
        // getInt narrows the stored 64-bit value; only values written from an Integer field are
        // sure to fit.
        entity.setNumberOfChapter(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInfoResource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Uses the same 1/0 decoding as the constructor form, so any nonzero value reads as true.
        entity.setPublished(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setFinished(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCreated(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUpdated(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setTypes(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setComments(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setThumbs(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setWatchs(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setBookshelfs(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setLables(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAuthor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHasUpdate(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setLastReadChapterId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLastReadChapterSeq(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
    }

    @Override
    public boolean hasKey(ComicObjData entity) {
        // Needs a non-null entity and reports only whether idx is set.
        return entity.getIdx() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports that entities of this type can be changed after creation, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
