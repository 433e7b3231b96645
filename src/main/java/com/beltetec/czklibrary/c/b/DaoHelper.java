package com.beltetec.czklibrary.c.b;

import com.beltetec.czklibrary.c.a.DbManager;
import com.beltetec.czklibrary.config.AppContext;

public abstract class DaoHelper<T extends org.greenrobot.greendao.AbstractDao> {

    /**
     * Helpers hold no database of their own and go through the shared manager on every call.
     */
    protected DbManager getDbManager() {
        return AppContext.getInstance().getCacheManager();
    }
}
