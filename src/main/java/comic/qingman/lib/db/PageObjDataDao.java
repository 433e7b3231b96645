/*
 * Stores PageObjData records in the PAGE_OBJ_DATA table through greenDAO. Each row has an
 * AUTOINCREMENT _id key, a text resource, a byte size, three required integers for height, order
 * and width, and text comic and chapter ids. bindValues fills an insert or update statement from
 * an entity, and readEntity builds or refills an entity from a cursor row. Both work by Property
 * ordinal, so ordinal n is cursor column offset+n and bind index n+1. updateKeyAfterInsert then
 * gives a new entity the id SQLite assigned.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.request.data.cbdata.PageObjData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "PAGE_OBJ_DATA".
*/
public class PageObjDataDao extends org.greenrobot.greendao.AbstractDao<PageObjData, Long> {

    public static final String TABLENAME = "PAGE_OBJ_DATA";

    /**
     * Properties of entity PageObjData.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Resource = new Property(1, String.class, "resource", false, "RESOURCE");
        public final static Property ByteSize = new Property(2, Long.class, "byteSize", false, "BYTE_SIZE");
        /**
         * Height, Order and Width use the primitive int.class, so they can never be null, and
         * their columns are INTEGER NOT NULL.
         */
        public final static Property Height = new Property(3, int.class, "height", false, "HEIGHT");
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
        public final static Property Width = new Property(5, int.class, "width", false, "WIDTH");
        /**
         * The field comicid maps to the column COMIC_ID, and queries on the table must use the
         * column name.
         */
        public final static Property Comicid = new Property(6, String.class, "comicid", false, "COMIC_ID");
        public final static Property ChapterId = new Property(7, String.class, "chapterId", false, "CHAPTER_ID");
    }


    public PageObjDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which ORDER needs because it is an SQL keyword; an unquoted
        // ORDER column would make this CREATE fail.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_OBJ_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESOURCE\" TEXT," + // 1: resource
                "\"BYTE_SIZE\" INTEGER," + // 2: byteSize
                "\"HEIGHT\" INTEGER NOT NULL ," + // 3: height
                "\"ORDER\" INTEGER NOT NULL ," + // 4: order
                "\"WIDTH\" INTEGER NOT NULL ," + // 5: width
                "\"COMIC_ID\" TEXT," + // 6: comicid
                "\"CHAPTER_ID\" TEXT);"); // 7: chapterId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE_OBJ_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, PageObjData entity) {
        // Cleared first so a null resource, byteSize, comicid or chapterId becomes NULL rather
        // than a value left from a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(2, resource);
        }
 
        Long byteSize = entity.getByteSize();
        if (byteSize != null) {
            stmt.bindLong(3, byteSize);
        }
        // The three primitive fields are bound with no null checks, so these columns never receive
        // NULL.
        stmt.bindLong(4, entity.getHeight());
        stmt.bindLong(5, entity.getOrder());
        stmt.bindLong(6, entity.getWidth());
 
        String comicid = entity.getComicid();
        if (comicid != null) {
            stmt.bindString(7, comicid);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(8, chapterId);
        }
    }

    /**
     * Same order of bindings as the DatabaseStatement overload, for a raw SQLiteStatement; keep
     * the two identical.
     */
    protected final void bindValues(SQLiteStatement stmt, PageObjData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(2, resource);
        }
 
        Long byteSize = entity.getByteSize();
        if (byteSize != null) {
            stmt.bindLong(3, byteSize);
        }
        stmt.bindLong(4, entity.getHeight());
        stmt.bindLong(5, entity.getOrder());
        stmt.bindLong(6, entity.getWidth());
 
        String comicid = entity.getComicid();
        if (comicid != null) {
            stmt.bindString(7, comicid);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(8, chapterId);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at offset, giving null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public PageObjData readEntity(Cursor cursor, int offset) {
        // Columns 3 to 5 are read with getInt and no null check, relying on their NOT NULL
        // constraint. For example, a row (4, "x", NULL, 800, 2, 600, NULL, NULL) yields id 4,
        // byteSize null, height 800, order 2 and width 600.
        PageObjData entity = new PageObjData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resource
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // byteSize
            cursor.getInt(offset + 3), // height
            cursor.getInt(offset + 4), // order
            cursor.getInt(offset + 5), // width
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // comicid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // chapterId
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(PageObjData entity, long rowId) {
        // Writes the row id back into id, so a page inserted without an id gets one, for example
        // 21, and getKey then returns 21.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(PageObjData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Casting wrapper over getKey.
     */
    public Object a(Object entity) {
        return getKey((PageObjData) entity);
    }

    /**
     * Casting wrapper over updateKeyAfterInsert.
     */
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((PageObjData) entity, rowId);
    }

    /**
     * Casting wrappers route an untyped entity to the matching bindValues overload.
     */
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (PageObjData) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (PageObjData) entity);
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
    public void readEntity(Cursor cursor, PageObjData entity, int offset) {
        // Overwrites all eight fields of an existing instance with the row's values, using the
        // same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResource(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setByteSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHeight(cursor.getInt(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
        entity.setWidth(cursor.getInt(offset + 5));
        entity.setComicid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapterId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public boolean hasKey(PageObjData entity) {
        // Requires a non-null entity, and returns true once id is set.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Entities here are mutable, as updateKeyAfterInsert and the refill form of readEntity
        // need.
        return true;
    }
    
}
