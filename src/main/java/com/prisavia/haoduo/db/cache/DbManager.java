/*
 * Owns the open helper for the HaoDuo.db file and hands out DAO sessions bound to its writable or
 * readable database. Each session call builds a new DaoMaster and DaoSession, so the sessions
 * share no entity cache.
 */
package com.prisavia.haoduo.db.cache;

import android.content.Context;

import com.prisavia.haoduo.db.auto.DaoMaster;
import com.prisavia.haoduo.db.auto.DaoSession;

public class DbManager
{
    private DaoMaster.DevOpenHelper helper;

    public DbManager(Context context)
    {
        helper = new DbOpenHelper(context, "HaoDuo.db");
    }

    public DaoMaster.DevOpenHelper getHelper()
    {
        if (helper == null)
        {
            throw new RuntimeException("DB is not init");
        }
        return helper;
    }

    public DaoSession newWritableSession()
    {
        // Opening the database here is what triggers table creation or upgrade on first use.
        DaoMaster daoMaster = new DaoMaster(getHelper().getWritableDatabase());
        return daoMaster.newSession();
    }

    public DaoSession newReadableSession()
    {
        DaoMaster daoMaster = new DaoMaster(getHelper().getReadableDatabase());
        return daoMaster.newSession();
    }
}
