/*
 * Owns the single database helper and hands out greenDAO sessions, lazily created table helpers
 * and a cached "current story". The table helpers reach this object through the application
 * context, and each of their DAO calls asks it for a fresh writable or readable session. The
 * cached story is filled on first read from the story table and replaced whenever a caller sets
 * it.
 */
package com.beltetec.czklibrary.db.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prisavia.oacg.db.auto.DaoMaster;
import com.prisavia.oacg.db.auto.DaoMaster.DevOpenHelper;
import com.prisavia.oacg.db.auto.DaoSession;
import com.beltetec.czklibrary.db.helper.SearchHistoryHelper;
import com.beltetec.czklibrary.db.helper.UiStoryHelper;
import com.beltetec.czklibrary.db.helper.UserOrderHelper;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.config.AppContext;

public class DbManager {

    private UiStoryData currentStory = null;

    private UiStoryHelper storyHelper;
    private UserOrderHelper orderHelper;
    private SearchHistoryHelper searchHelper;
    private DevOpenHelper dbHelper;

    public DbManager(Context context) {
        // The helper is built once here, and every session opened later comes from this same
        // database file.
        dbHelper = new CzkDbOpenHelper(context, "CZK_HD.db");
    }

    public DevOpenHelper getDbHelper() {
        if(dbHelper == null) throw new RuntimeException("DB is not init");

        return dbHelper;
    }

    /**
     * Each call wraps the open database in a new DaoMaster and session, so callers share no
     * session or entity cache.
     */
    public DaoSession getWritableSession() {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        return new DaoMaster(db).newSession();
    }

    public DaoSession getReadableSession() {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        return new DaoMaster(db).newSession();
    }

    /**
     * Resolves the shared instance held by the application context rather than through a static
     * field.
     */
    public static DbManager getInstance() {
        return AppContext.getInstance().getCacheManager();
    }

    public UiStoryHelper getStoryHelper() {
        if(storyHelper == null) storyHelper = new UiStoryHelper();
        return storyHelper;
    }

    public UserOrderHelper getOrderHelper() {
        if(orderHelper == null) orderHelper = new UserOrderHelper();
        return orderHelper;
    }

    public SearchHistoryHelper getSearchHelper() {
        if(searchHelper == null) searchHelper = new SearchHistoryHelper();
        return searchHelper;
    }


    /**
     * The value is cached after the first lookup, but a null result is not cached, so the table is
     * queried again on the next call until a story is found.
     */
    public UiStoryData getCurrentStory() {
        if(currentStory == null) {
            currentStory = getStoryHelper().getLatestUnread();
        }

        return currentStory;
    }

    public void saveStory(UiStoryData story) {
        getStoryHelper().saveBasic(story);
    }

    /**
     * Marking a story as current clears its "has new" flag only when seq equals its chapter count.
     * For example, 20 chapters with seq 20 clears the flag, while seq 19 keeps it. The story is
     * then saved as given; a null story is stored as current and the save returns without writing.
     */
    public void setCurrentStory(UiStoryData story, int seq) {
        currentStory = story;

        if (story != null && story.getNumberOfChapter() == seq) story.setHasNew(false);
        saveStory(story);
    }
}
