/*
 * Base for the greenDAO repositories: subclasses get sessions through getReadSession and
 * getWriteSession, which come from the DbManager held by RequestManager. The static accessors hand
 * out repository instances from DbManager.
 */
package comic.qingman.request.db.repository;

import comic.qingman.lib.db.DaoSession;
import comic.qingman.request.RequestManager;
import comic.qingman.request.db.schema.DbManager;

import org.greenrobot.greendao.AbstractDao;

public abstract class DbRepository<T extends AbstractDao> {
    protected DbManager getManager() {
        return RequestManager.getInstance().getDatabase();
    }

    protected DaoSession getReadSession() {
        return getManager().newWritableSession();
    }

    protected DaoSession getWriteSession() {
        return getManager().newReadableSession();
    }

    /**
     * Each static accessor only forwards to a getter on DbManager.getInstance() and returns
     * whatever instance it provides.
     */
    public static SearchRepository searchRepository() {
        return DbManager.getInstance().getBooksDao();
    }

    public static ComicRepository comicRepository() {
        return DbManager.getInstance().getComicObjDao();
    }

    public static ChapterRepository chapterRepository() {
        return DbManager.getInstance().getComicHistoryDao();
    }
}
