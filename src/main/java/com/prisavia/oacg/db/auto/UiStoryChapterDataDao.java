/*
 * A greenDAO data access object that maps UiStoryChapterData to UI_STORY_CHAPTER_DATA with nine
 * columns, keyed by a Long row id stored in _id. Properties indexes the columns 0 to 8. bindValues
 * fills SQL parameters 1 to 9 in that order, and readEntity reads cursor columns offset+0 to
 * offset+8. Booleans are written as 1 or 0 and read back as true for any non-zero value. The boxed
 * fields may be NULL in the table, while numberOfSB and updated are NOT NULL. An insert writes the
 * new row id back into the entity.
 */
package com.prisavia.oacg.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UI_STORY_CHAPTER_DATA".
 */
public class UiStoryChapterDataDao extends AbstractDao<UiStoryChapterData, Long> {

    public static final String TABLENAME = "UI_STORY_CHAPTER_DATA";

    /**
     * Properties of entity UiStoryChapterData.
     */
    public static class Properties {
        /**
         * Index 0 and the primary key, mapped to SQLite's _id column; the other eight properties
         * are plain columns.
         */
        public final static Property DbId = new Property(0, Long.class, "DB_ID", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Story_id = new Property(2, String.class, "story_id", false, "STORY_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * The boxed Integer and Boolean properties match columns that allow NULL; the primitive
         * int and long at indices 7 and 8 match NOT NULL columns.
         */
        public final static Property Sequence = new Property(4, Integer.class, "sequence", false, "SEQUENCE");
        public final static Property Charges = new Property(5, Boolean.class, "charges", false, "CHARGES");
        public final static Property Purchased = new Property(6, Boolean.class, "purchased", false, "PURCHASED");
        public final static Property NumberOfSB = new Property(7, int.class, "numberOfSB", false, "NUMBER_OF_SB");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
    }


    public UiStoryChapterDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite has no boolean type, so CHARGES and PURCHASED are INTEGER columns holding 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"UI_STORY_CHAPTER_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: DB_ID
                "\"ID\" TEXT," + // 1: id
                "\"STORY_ID\" TEXT," + // 2: story_id
                "\"NAME\" TEXT," + // 3: name
                "\"SEQUENCE\" INTEGER," + // 4: sequence
                "\"CHARGES\" INTEGER," + // 5: charges
                "\"PURCHASED\" INTEGER," + // 6: purchased
                "\"NUMBER_OF_SB\" INTEGER NOT NULL," + // 7: numberOfSB
                "\"UPDATED\" INTEGER NOT NULL);"); // 8: updated
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UI_STORY_CHAPTER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UiStoryChapterData entity) {
        // Bindings from the previous entity are cleared, so every null field skipped below is
        // bound as NULL.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        if (DB_ID != null) {
            // A null DB_ID leaves parameter 1 NULL, and SQLite then assigns the row id.
            stmt.bindLong(1, DB_ID);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindString(3, story_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer sequence = entity.getSequence();
        if (sequence != null) {
            // The Integer is unboxed and widened to the long that bindLong takes; a sequence of 3
            // is bound as 3L.
            stmt.bindLong(5, sequence);
        }

        Boolean charges = entity.getCharges();
        if (charges != null) {
            // true is stored as 1 and false as 0; a null Boolean leaves the column NULL, a third
            // state distinct from false.
            stmt.bindLong(6, charges ? 1L : 0L);
        }

        Boolean purchased = entity.getPurchased();
        if (purchased != null) {
            stmt.bindLong(7, purchased ? 1L : 0L);
        }
        // Bound without a null check, matching the NOT NULL columns at parameters 8 and 9.
        stmt.bindLong(8, entity.getNumberOfSB());
        stmt.bindLong(9, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UiStoryChapterData entity) {
        // Same bindings for the platform SQLiteStatement; any change to the DatabaseStatement
        // overload must be repeated here.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        if (DB_ID != null) {
            stmt.bindLong(1, DB_ID);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindString(3, story_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(5, sequence);
        }

        Boolean charges = entity.getCharges();
        if (charges != null) {
            stmt.bindLong(6, charges ? 1L : 0L);
        }

        Boolean purchased = entity.getPurchased();
        if (purchased != null) {
            stmt.bindLong(7, purchased ? 1L : 0L);
        }
        stmt.bindLong(8, entity.getNumberOfSB());
        stmt.bindLong(9, entity.getUpdated());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's range in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UiStoryChapterData readEntity(Cursor cursor, int offset) {
        // Arguments follow columns 0 to 8 in order. Boolean columns are read with getShort, where
        // any non-zero value means true: a stored 1 gives true, 0 gives false and NULL gives null.
        UiStoryChapterData entity = new UiStoryChapterData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // DB_ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // story_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sequence
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // charges
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // purchased
                cursor.getInt(offset + 7), // numberOfSB
                cursor.getLong(offset + 8) // updated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UiStoryChapterData entity, int offset) {
        // Overwrites all nine fields of the given entity in place, with the same null handling as
        // the constructor path.
        entity.setDB_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStory_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSequence(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // Same 0/1 decoding as charges: a non-zero value reads as true.
        entity.setCharges(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPurchased(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        // Read without a null check because the column is NOT NULL.
        entity.setNumberOfSB(cursor.getInt(offset + 7));
        entity.setUpdated(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(UiStoryChapterData entity, long rowId) {
        // The row id chosen by SQLite is copied into the entity and returned as its key.
        entity.setDB_ID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UiStoryChapterData entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getDB_ID() : null;
    }

    @Override
    public boolean hasKey(UiStoryChapterData entity) {
        // An entity counts as keyed as soon as DB_ID is set, whether or not that row exists.
        return entity.getDB_ID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on these entities.
        return true;
    }

}
