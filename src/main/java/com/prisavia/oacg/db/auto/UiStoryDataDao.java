/*
 * Maps UiStoryData objects to rows of the UI_STORY_DATA table and back. createTable and dropTable
 * manage the table itself. The two bindValues overloads copy an entity's 27 fields into statement
 * parameters for writes, while readKey and both readEntity methods read a cursor row starting at a
 * given column offset. Property ordinals, SQL column order, bind positions (ordinal plus one) and
 * cursor positions (offset plus ordinal) all follow one order, so adding, removing or moving a
 * column means changing every one of these together. The _id column is the key:
 * updateKeyAfterInsert copies a new row id into the entity, and getKey and hasKey read it back.
 */
package com.prisavia.oacg.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beltetec.czklibrary.data.uidata.UiStoryData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UI_STORY_DATA".
 */
public class UiStoryDataDao extends AbstractDao<UiStoryData, Long> {

    public static final String TABLENAME = "UI_STORY_DATA";

    /**
     * Properties of entity UiStoryData.
     */
    public static class Properties {
        /**
         * The first argument is the column position and the fourth marks the primary key; only
         * DbId sets it, and its column is _id.
         */
        public final static Property DbId = new Property(0, Long.class, "DB_ID", true, "_id");
        public final static Property id = new Property(1, String.class, "id", false, "ID");
        public final static Property AuthorId = new Property(2, String.class, "authorId", false, "AUTHOR_ID");
        public final static Property AuthorName = new Property(3, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property AuthorAvatar = new Property(4, String.class, "authorAvatar", false, "AUTHOR_AVATAR");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Resource = new Property(7, String.class, "resource", false, "RESOURCE");
        /**
         * Boxed types such as Long and Integer allow null, which is stored as SQL NULL; the three
         * primitive-typed properties below do not.
         */
        public final static Property Updated = new Property(8, Long.class, "updated", false, "UPDATED");
        public final static Property Finished = new Property(9, Boolean.class, "finished", false, "FINISHED");
        public final static Property Published = new Property(10, Boolean.class, "published", false, "PUBLISHED");
        public final static Property Charges = new Property(11, Boolean.class, "charges", false, "CHARGES");
        public final static Property NumberOfChapter = new Property(12, Integer.class, "numberOfChapter", false, "NUMBER_OF_CHAPTER");
        public final static Property NumberOfSB = new Property(13, Integer.class, "numberOfSB", false, "NUMBER_OF_SB");
        public final static Property Price = new Property(14, Integer.class, "price", false, "PRICE");
        public final static Property Stars = new Property(15, Integer.class, "stars", false, "STARS");
        public final static Property Danmakus = new Property(16, Integer.class, "danmakus", false, "DANMAKUS");
        public final static Property Likes = new Property(17, Integer.class, "likes", false, "LIKES");
        public final static Property Reads = new Property(18, Integer.class, "reads", false, "READS");
        /**
         * Rewards, Ptrs and Score use primitive types, matching their NOT NULL columns and the
         * unconditional binds and reads at positions 19 to 21 (bind indexes 20 to 22).
         */
        public final static Property Rewards = new Property(19, long.class, "rewards", false, "REWARDS");
        public final static Property Ptrs = new Property(20, long.class, "ptrs", false, "PTRS");
        public final static Property Score = new Property(21, int.class, "score", false, "SCORE");
        public final static Property hasRead = new Property(22, Boolean.class, "hasRead", false, "HAS_READ");
        public final static Property lastReadTime = new Property(23, Long.class, "last_read_time", false, "LAST_READ_TIME");
        public final static Property Last_read_seq = new Property(24, Integer.class, "last_read_seq", false, "LAST_READ_SEQ");
        public final static Property HasPraise = new Property(25, Boolean.class, "hasPraise", false, "HAS_PRAISE");
        public final static Property HasNew = new Property(26, Boolean.class, "hasNew", false, "HAS_NEW");
    }


    /**
     * Built by DaoSession with a config cloned for that session.
     */
    public UiStoryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds "IF NOT EXISTS " so the statement does nothing, instead of failing,
        // when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's row id, so a row inserted with a
        // NULL key gets a new id assigned. Booleans are kept in INTEGER columns as 1 or 0. Every
        // column except REWARDS, PTRS and SCORE accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UI_STORY_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: DB_ID
                "\"ID\" TEXT," + // 1: id
                "\"AUTHOR_ID\" TEXT," + // 2: authorId
                "\"AUTHOR_NAME\" TEXT," + // 3: authorName
                "\"AUTHOR_AVATAR\" TEXT," + // 4: authorAvatar
                "\"NAME\" TEXT," + // 5: name
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"RESOURCE\" TEXT," + // 7: resource
                "\"UPDATED\" INTEGER," + // 8: updated
                "\"FINISHED\" INTEGER," + // 9: finished
                "\"PUBLISHED\" INTEGER," + // 10: published
                "\"CHARGES\" INTEGER," + // 11: charges
                "\"NUMBER_OF_CHAPTER\" INTEGER," + // 12: numberOfChapter
                "\"NUMBER_OF_SB\" INTEGER," + // 13: numberOfSB
                "\"PRICE\" INTEGER," + // 14: price
                "\"STARS\" INTEGER," + // 15: stars
                "\"DANMAKUS\" INTEGER," + // 16: danmakus
                "\"LIKES\" INTEGER," + // 17: likes
                "\"READS\" INTEGER," + // 18: reads
                "\"REWARDS\" INTEGER NOT NULL ," + // 19: rewards
                "\"PTRS\" INTEGER NOT NULL ," + // 20: ptrs
                "\"SCORE\" INTEGER NOT NULL ," + // 21: score
                "\"HAS_READ\" INTEGER," + // 22: hasRead
                "\"LAST_READ_TIME\" INTEGER," + // 23: last_read_time
                "\"LAST_READ_SEQ\" INTEGER," + // 24: last_read_seq
                "\"HAS_PRAISE\" INTEGER," + // 25: hasPraise
                "\"HAS_NEW\" INTEGER);"); // 26: hasNew
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds "IF EXISTS " so dropping a table that is not there does nothing rather
        // than raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UI_STORY_DATA\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UiStoryData entity) {
        // Clearing first sets every parameter to NULL, so a field skipped below because it is null
        // is written as NULL. Without it, a reused statement would keep the value bound for the
        // previous entity.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        // A null key leaves parameter 1 as NULL, which lets SQLite pick the row id on insert;
        // updateKeyAfterInsert then copies that id into the entity.
        if (DB_ID != null) {
            stmt.bindLong(1, DB_ID);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(3, authorId);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(4, authorName);
        }

        String authorAvatar = entity.getAuthorAvatar();
        if (authorAvatar != null) {
            stmt.bindString(5, authorAvatar);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(8, resource);
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(9, updated);
        }

        Boolean finished = entity.getFinished();
        if (finished != null) {
            // A Boolean is bound as 1L or 0L. A null Boolean stays NULL, which readEntity turns
            // back into null rather than false.
            stmt.bindLong(10, finished ? 1L : 0L);
        }

        Boolean published = entity.getPublished();
        if (published != null) {
            stmt.bindLong(11, published ? 1L : 0L);
        }

        Boolean charges = entity.getCharges();
        if (charges != null) {
            stmt.bindLong(12, charges ? 1L : 0L);
        }

        Integer numberOfChapter = entity.getNumberOfChapter();
        if (numberOfChapter != null) {
            stmt.bindLong(13, numberOfChapter);
        }

        Integer numberOfSB = entity.getNumberOfSB();
        if (numberOfSB != null) {
            stmt.bindLong(14, numberOfSB);
        }

        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(15, price);
        }

        Integer stars = entity.getStars();
        if (stars != null) {
            stmt.bindLong(16, stars);
        }

        Integer danmakus = entity.getDanmakus();
        if (danmakus != null) {
            stmt.bindLong(17, danmakus);
        }

        Integer likes = entity.getLikes();
        if (likes != null) {
            stmt.bindLong(18, likes);
        }

        Integer reads = entity.getReads();
        if (reads != null) {
            stmt.bindLong(19, reads);
        }
        // Bound with no null check, matching the NOT NULL columns; for example a rewards value of
        // 0 is stored as 0, never as NULL.
        stmt.bindLong(20, entity.getRewards());
        stmt.bindLong(21, entity.getPtrs());
        stmt.bindLong(22, entity.getScore());

        Boolean hasRead = entity.getHasRead();
        if (hasRead != null) {
            stmt.bindLong(23, hasRead ? 1L : 0L);
        }

        Long last_read_time = entity.getLast_read_time();
        if (last_read_time != null) {
            stmt.bindLong(24, last_read_time);
        }

        Integer last_read_seq = entity.getLast_read_seq();
        if (last_read_seq != null) {
            stmt.bindLong(25, last_read_seq);
        }

        Boolean hasPraise = entity.getHasPraise();
        if (hasPraise != null) {
            stmt.bindLong(26, hasPraise ? 1L : 0L);
        }

        Boolean hasNew = entity.getHasNew();
        if (hasNew != null) {
            // Parameter 27 is the last one and matches HAS_NEW, the 27th column in createTable.
            stmt.bindLong(27, hasNew ? 1L : 0L);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UiStoryData entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement type; any
        // column change must be made in both.
        stmt.clearBindings();

        Long DB_ID = entity.getDB_ID();
        if (DB_ID != null) {
            stmt.bindLong(1, DB_ID);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(3, authorId);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(4, authorName);
        }

        String authorAvatar = entity.getAuthorAvatar();
        if (authorAvatar != null) {
            stmt.bindString(5, authorAvatar);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(8, resource);
        }

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(9, updated);
        }

        Boolean finished = entity.getFinished();
        if (finished != null) {
            stmt.bindLong(10, finished ? 1L : 0L);
        }

        Boolean published = entity.getPublished();
        if (published != null) {
            stmt.bindLong(11, published ? 1L : 0L);
        }

        Boolean charges = entity.getCharges();
        if (charges != null) {
            stmt.bindLong(12, charges ? 1L : 0L);
        }

        Integer numberOfChapter = entity.getNumberOfChapter();
        if (numberOfChapter != null) {
            stmt.bindLong(13, numberOfChapter);
        }

        Integer numberOfSB = entity.getNumberOfSB();
        if (numberOfSB != null) {
            stmt.bindLong(14, numberOfSB);
        }

        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(15, price);
        }

        Integer stars = entity.getStars();
        if (stars != null) {
            stmt.bindLong(16, stars);
        }

        Integer danmakus = entity.getDanmakus();
        if (danmakus != null) {
            stmt.bindLong(17, danmakus);
        }

        Integer likes = entity.getLikes();
        if (likes != null) {
            stmt.bindLong(18, likes);
        }

        Integer reads = entity.getReads();
        if (reads != null) {
            stmt.bindLong(19, reads);
        }
        // Unconditional here too, since REWARDS, PTRS and SCORE cannot hold NULL.
        stmt.bindLong(20, entity.getRewards());
        stmt.bindLong(21, entity.getPtrs());
        stmt.bindLong(22, entity.getScore());

        Boolean hasRead = entity.getHasRead();
        if (hasRead != null) {
            stmt.bindLong(23, hasRead ? 1L : 0L);
        }

        Long last_read_time = entity.getLast_read_time();
        if (last_read_time != null) {
            stmt.bindLong(24, last_read_time);
        }

        Integer last_read_seq = entity.getLast_read_seq();
        if (last_read_seq != null) {
            stmt.bindLong(25, last_read_seq);
        }

        Boolean hasPraise = entity.getHasPraise();
        if (hasPraise != null) {
            stmt.bindLong(26, hasPraise ? 1L : 0L);
        }

        Boolean hasNew = entity.getHasNew();
        if (hasNew != null) {
            stmt.bindLong(27, hasNew ? 1L : 0L);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, so the key is always at
        // offset + 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UiStoryData readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first because Cursor getters can return 0
        // for NULL, which would turn a missing value into 0 or false. Booleans are read as
        // getShort(...) != 0, so 1 reads as true, 0 as false and NULL as null. Rewards, ptrs and
        // score are read with no isNull check. Example: with offset 3, rewards (position 19) comes
        // from cursor column 22.
        UiStoryData entity = new UiStoryData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // DB_ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // authorId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // authorName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // authorAvatar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // resource
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // updated
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // finished
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // published
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // charges
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // numberOfChapter
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // numberOfSB
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // price
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // stars
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // danmakus
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // likes
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // reads
                cursor.getLong(offset + 19), // rewards
                cursor.getLong(offset + 20), // ptrs
                cursor.getInt(offset + 21), // score
                cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // hasRead
                cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // last_read_time
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // last_read_seq
                cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // hasPraise
                cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0 // hasNew
        );
        return entity;
    }

    /**
     * Fills an existing entity instead of creating one, with the same positions and null rules as
     * the method above; every field is overwritten, the key included.
     */
    @Override
    public void readEntity(Cursor cursor, UiStoryData entity, int offset) {
        entity.setDB_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthorName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthorAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResource(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdated(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setFinished(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setPublished(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setCharges(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setNumberOfChapter(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setNumberOfSB(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPrice(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setStars(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDanmakus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLikes(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setReads(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        // Read without isNull, like the constructor call above, because these columns are NOT
        // NULL.
        entity.setRewards(cursor.getLong(offset + 19));
        entity.setPtrs(cursor.getLong(offset + 20));
        entity.setScore(cursor.getInt(offset + 21));
        entity.setHasRead(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setLast_read_time(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setLast_read_seq(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setHasPraise(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setHasNew(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(UiStoryData entity, long rowId) {
        // rowId is the id SQLite assigned on insert; because _id is the row id, storing it as
        // DB_ID lets later updates and deletes by key find this row.
        entity.setDB_ID(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UiStoryData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getDB_ID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UiStoryData entity) {
        // Unlike getKey, there is no null check on the entity, so passing null throws
        // NullPointerException; a null DB_ID means no key is set.
        return entity.getDB_ID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that entities of this type may be modified, which setting the key
        // after insert relies on.
        return true;
    }

}
