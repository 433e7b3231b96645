/*
 * Base for the table helpers, giving each access to the app's shared database manager.
 */
package com.beltetec.czklibrary.db.helper;

import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.config.AppContext;

public abstract class DaoHelper<T extends org.greenrobot.greendao.AbstractDao> {

    protected DbManager getDbManager() {
        return AppContext.getInstance().getCacheManager();
    }
}
