/*
 * Maps ChapterObjData chapter records to the CHAPTER_OBJ_DATA table for greenDAO, with a generated
 * idx key and thirteen further columns, all nullable. Properties fixes each column's index, and
 * readEntity offsets, bindValues slots (index plus one) and createTable's column order all follow
 * it. The chapter's own id lives in the entity field id but in column CHAPTER_ID, while idx is the
 * row key; inserts write the new row id back into idx.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.request.data.uidata.ChapterObjData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * 章节信息
 */

public class ChapterObjDataDao extends org.greenrobot.greendao.AbstractDao<ChapterObjData, Long> {

    /**
     * The name is repeated literally in createTable and dropTable, so a rename must touch all
     * three.
     */
    public static final String TABLENAME = "CHAPTER_OBJ_DATA";

    /**
     * Properties of entity ChapterObjData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * idx, not the chapter id, is the primary key; the schema puts no unique constraint on
         * CHAPTER_ID, so one chapter id can appear in several rows.
         */
        public final static Property idx = new Property(0, Long.class, "idx", true, "_id");
        /**
         * Entity field id maps to column CHAPTER_ID, so the field name and column name differ
         * here.
         */
        public final static Property chapterId = new Property(1, String.class, "id", false, "CHAPTER_ID");
        public final static Property numberOfPage = new Property(2, Integer.class, "numberOfPage", false, "NUMBER_OF_PAGE");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property resource = new Property(4, String.class, "resource", false, "RESOURCE");
        public final static Property type = new Property(5, Integer.class, "type", false, "TYPE");
        /**
         * ORDER is an SQL keyword; createTable quotes every column name, which lets it serve as a
         * column.
         */
        public final static Property order = new Property(6, Integer.class, "order", false, "ORDER");
        public final static Property title = new Property(7, String.class, "title", false, "TITLE");
        /**
         * Stored in an INTEGER column as 1 or 0.
         */
        public final static Property published = new Property(8, Boolean.class, "published", false, "PUBLISHED");
        public final static Property created = new Property(9, Long.class, "created", false, "CREATED");
        public final static Property thumbs = new Property(10, Integer.class, "thumbs", false, "THUMBS");
        public final static Property size = new Property(11, Long.class, "size", false, "SIZE");
        public final static Property comments = new Property(12, Integer.class, "comments", false, "COMMENTS");
        /**
         * Entity field comicid maps to column COMIC_ID.
         */
        public final static Property comicId = new Property(13, String.class, "comicid", false, "COMIC_ID");
    }

    // 基类的无类型入口，转到下面带类型的实现
    public Object a(Object entity) {
        return getKey((ChapterObjData) entity);
    }

    /**
     * Stores the row id from an insert into idx.
     */
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((ChapterObjData) entity, rowId);
    }

    /**
     * Untyped bind entries; any entity type other than ChapterObjData fails the cast.
     */
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ChapterObjData) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (ChapterObjData) entity);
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
    public void readEntity(Cursor cursor, ChapterObjData entity, int offset) {
        // Every column is nullable, so each read is guarded by isNull and SQL NULL becomes a Java
        // null rather than 0 or false.
        entity.setIdx(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumberOfPage(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The stored integer is read as a short and any non-zero value is true: 1 gives true, 0
        // gives false.
        entity.setPublished(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCreated(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setThumbs(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setComments(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setComicid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    public boolean hasKey(ChapterObjData entity) {
        // An entity counts as stored once idx holds a value.
        return entity.getIdx() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows refilling an existing entity from a cursor row.
        return true;
    }

    public ChapterObjDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is left alone instead of
        // causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, unlike a plain INTEGER
        // PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_OBJ_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: idx
                "\"CHAPTER_ID\" TEXT," + // 1: id
                "\"NUMBER_OF_PAGE\" INTEGER," + // 2: numberOfPage
                "\"NAME\" TEXT," + // 3: name
                "\"RESOURCE\" TEXT," + // 4: resource
                "\"TYPE\" INTEGER," + // 5: type
                "\"ORDER\" INTEGER," + // 6: order
                "\"TITLE\" TEXT," + // 7: title
                "\"PUBLISHED\" INTEGER," + // 8: published
                "\"CREATED\" INTEGER," + // 9: created
                "\"THUMBS\" INTEGER," + // 10: thumbs
                "\"SIZE\" INTEGER," + // 11: size
                "\"COMMENTS\" INTEGER," + // 12: comments
                "\"COMIC_ID\" TEXT);"); // 13: comicId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_OBJ_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, ChapterObjData entity) {
        // The statement is reused and null fields are skipped below, so clearing first keeps their
        // slots NULL instead of the previous entity's values.
        stmt.clearBindings();

        Long idx = entity.getIdx();
        // A null idx leaves slot 1 NULL, so SQLite generates the key on insert.
        if (idx != null) {
            stmt.bindLong(1, idx);
        }

        // The chapter's own id goes to slot 2, the CHAPTER_ID column.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        Integer numberOfPage = entity.getNumberOfPage();
        // Integer values are bound through bindLong, widening them to 64 bits.
        if (numberOfPage != null) {
            stmt.bindLong(3, numberOfPage);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(5, resource);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(7, order);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        // true binds 1 and false binds 0; null leaves the slot NULL, which reads back as null.
        Boolean published = entity.getPublished();
        if (published != null) {
            stmt.bindLong(9, published ? 1L : 0L);
        }

        // created and size are Long and bind without widening.
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(10, created);
        }

        Integer thumbs = entity.getThumbs();
        if (thumbs != null) {
            stmt.bindLong(11, thumbs);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(12, size);
        }

        Integer comments = entity.getComments();
        if (comments != null) {
            stmt.bindLong(13, comments);
        }

        // Last slot, 14, matching property index 13.
        String comicId = entity.getComicid();
        if (comicId != null) {
            stmt.bindString(14, comicId);
        }
    }

    /**
     * Same binding for greenDAO's Database statement wrapper; any column change must be made in
     * both methods.
     */
    protected final void bindValues(DatabaseStatement stmt, ChapterObjData entity) {
        stmt.clearBindings();

        Long idx = entity.getIdx();
        if (idx != null) {
            stmt.bindLong(1, idx);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        Integer numberOfPage = entity.getNumberOfPage();
        if (numberOfPage != null) {
            stmt.bindLong(3, numberOfPage);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(5, resource);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(7, order);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        Boolean published = entity.getPublished();
        if (published != null) {
            stmt.bindLong(9, published ? 1L : 0L);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(10, created);
        }

        Integer thumbs = entity.getThumbs();
        if (thumbs != null) {
            stmt.bindLong(11, thumbs);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(12, size);
        }

        Integer comments = entity.getComments();
        if (comments != null) {
            stmt.bindLong(13, comments);
        }

        String comicId = entity.getComicid();
        if (comicId != null) {
            stmt.bindString(14, comicId);
        }
    }

    /**
     * Reads the key at this entity's first column, offset plus 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Arguments go in property index order and must match the entity constructor's parameter
     * order.
     */
    public ChapterObjData readEntity(Cursor cursor, int offset) {
        ChapterObjData entity = new ChapterObjData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idx
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // numberOfPage
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resource
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // order
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // published
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // created
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // thumbs
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // size
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // comments
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // comicId
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(ChapterObjData entity, long rowId) {
        // Makes the generated row id the entity's key for later updates and deletes.
        entity.setIdx(rowId);
        return rowId;
    }

    public Long getKey(ChapterObjData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getIdx();
        } else {
            return null;
        }
    }

}
