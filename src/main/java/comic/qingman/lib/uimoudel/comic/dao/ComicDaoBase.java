/*
 * Base for greenDAO-backed stores: subclasses supply read and write DAOs for entity type T with
 * key type K, usually taken from the sessions the two helpers open through DbManager.
 */
package comic.qingman.lib.uimoudel.comic.dao;

import comic.qingman.lib.db.DaoSession;
import comic.qingman.request.db.schema.DbManager;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库访问的基类，提供读写会话和对应的dao。
 */
public abstract class ComicDaoBase<T, K> {

    /**
     * 写操作
     *
     * @return 回话对象
     */
    protected DaoSession getWriteSession() {
        // Each call goes to DbManager.newWritableSession; nothing is cached here.
        return DbManager.getInstance()
                .newWritableSession();
    }

    /**
     * 读操作
     *
     * @return 回话对象
     */
    protected DaoSession getReadSession() {
        return DbManager.getInstance()
                .newReadableSession();
    }

    /**
     * 给出写的dao
     *
     * @return dao
     */
    protected abstract AbstractDao<T, K> getWriteDao();

    /**
     * 定制读的dao
     *
     * @return dao
     */
    protected abstract AbstractDao<T, K> getReadDao();
}
