/*
 * Maps BooksObjData rows to and from the BOOKS_OBJ_DATA SQLite table for greenDAO. Each Properties
 * entry fixes a column's index, and that index is the shared contract: readEntity reads at offset
 * plus index, bindValues binds to index plus one, and createTable lists columns in the same order.
 * On insert the values are bound and the new row id is written back through updateKeyAfterInsert;
 * on load the key and entity are read from a cursor starting at a given column offset.
 */
package comic.qingman.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import comic.qingman.request.data.uidata.BooksObjData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * BooksObjData 的表
 */

public class BooksObjDataDao extends org.greenrobot.greendao.AbstractDao<BooksObjData, Long> {

    /**
     * The same name is written out literally in the createTable and dropTable SQL, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "BOOKS_OBJ_DATA";

    /**
     * Properties of entity BooksObjData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 is the primary key _id, held in the entity's db_id; the other seven columns
         * follow in index order.
         */
        public final static Property dbId = new Property(0, Long.class, "db_id", true, "_id");
        public final static Property orderIndex = new Property(1, int.class, "orderIndex", false, "ORDER_INDEX");
        public final static Property progress = new Property(2, int.class, "progress", false, "PROGRESS");
        public final static Property lastRead = new Property(3, Long.class, "lastRead", false, "LAST_READ");
        public final static Property created = new Property(4, Long.class, "created", false, "CREATED");
        public final static Property status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property userId = new Property(6, String.class, "user_id", false, "USER_ID");
        public final static Property comicId = new Property(7, String.class, "comic_id", false, "COMIC_ID");
    }

    // 基类的无类型入口，转到下面带类型的实现
    public Object a(Object entity) {
        return getKey((BooksObjData) entity);
    }

    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((BooksObjData) entity, rowId);
    }

    /**
     * Untyped bind entry; passing any entity type other than BooksObjData fails the cast with
     * ClassCastException.
     */
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (BooksObjData) entity);
    }

    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (BooksObjData) entity);
    }

    /**
     * Untyped cursor entries that return the key or a new entity.
     */
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, BooksObjData entity, int offset) {
        // Nullable columns are checked with isNull first, so SQL NULL becomes a Java null rather
        // than 0.
        entity.setDb_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // orderIndex, progress and status are NOT NULL int columns and are read directly.
        entity.setOrderIndex(cursor.getInt(offset + 1));
        entity.setProgress(cursor.getInt(offset + 2));
        entity.setLastRead(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setUser_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setComic_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public boolean hasKey(BooksObjData entity) {
        // An entity has a key only once db_id is set, either after insert or when loaded from a
        // row.
        return entity.getDb_id() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows an existing entity to be refilled from a cursor, as the three-argument readEntity
        // does.
        return true;
    }

    public BooksObjDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so an existing table
        // is left alone instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a
        // deleted last row.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKS_OBJ_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: db_id
                "\"ORDER_INDEX\" INTEGER NOT NULL ," + // 1: orderIndex
                "\"PROGRESS\" INTEGER NOT NULL ," + // 2: progress
                "\"LAST_READ\" INTEGER," + // 3: lastRead
                "\"CREATED\" INTEGER," + // 4: created
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"USER_ID\" TEXT," + // 6: user_id
                "\"COMIC_ID\" TEXT);"); // 7: comic_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKS_OBJ_DATA\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, BooksObjData entity) {
        // The statement is reused, and a null field skips its bind, so clearing first keeps that
        // slot NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long db_id = entity.getDb_id();
        // A null db_id leaves slot 1 NULL, so SQLite assigns a new row id on insert.
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
        // Slot is property index plus one: progress is index 2 and binds to slot 3.
        stmt.bindLong(2, entity.getOrderIndex());
        stmt.bindLong(3, entity.getProgress());

        Long lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindLong(4, lastRead);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created);
        }
        stmt.bindLong(6, entity.getStatus());

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }

        String comic_id = entity.getComic_id();
        if (comic_id != null) {
            stmt.bindString(8, comic_id);
        }
    }

    /**
     * Same binding for greenDAO's Database statement wrapper; the two methods must stay in step.
     */
    protected final void bindValues(DatabaseStatement stmt, BooksObjData entity) {
        stmt.clearBindings();

        Long db_id = entity.getDb_id();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
        stmt.bindLong(2, entity.getOrderIndex());
        stmt.bindLong(3, entity.getProgress());

        Long lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindLong(4, lastRead);
        }

        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created);
        }
        stmt.bindLong(6, entity.getStatus());

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }

        String comic_id = entity.getComic_id();
        if (comic_id != null) {
            stmt.bindString(8, comic_id);
        }
    }

    /**
     * offset is the cursor index of this entity's first column; the key sits at offset plus 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Constructor arguments follow the column order and must stay in step with the entity's
     * constructor.
     */
    public BooksObjData readEntity(Cursor cursor, int offset) {
        BooksObjData entity = new BooksObjData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // db_id
                cursor.getInt(offset + 1), // orderIndex
                cursor.getInt(offset + 2), // progress
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastRead
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // created
                cursor.getInt(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // comic_id
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(BooksObjData entity, long rowId) {
        // Stores SQLite's new row id as the key so later updates and deletes find the row.
        entity.setDb_id(rowId);
        return rowId;
    }

    public Long getKey(BooksObjData entity) {
        if (entity != null) {
            return entity.getDb_id();
        } else {
            return null;
        }
    }

}
