/*
 * Replaces the drop-everything upgrade of DevOpenHelper, so that an upgrade rebuilds only the
 * search history table.
 */
package com.prisavia.haoduo.db.cache;

import android.content.Context;
import android.util.Log;

import com.prisavia.haoduo.db.auto.DaoMaster;
import com.prisavia.haoduo.db.auto.SearchHistoryDataDao;

public class DbOpenHelper extends DaoMaster.DevOpenHelper
{
    public DbOpenHelper(Context context, String name)
    {
        super(context, name);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion)
    {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // only the search history table is recreated, other tables keep their data
        if (oldVersion < 4)
        {
            // SCHEMA_VERSION is 4 and onUpgrade runs only when the stored version is lower, so
            // this branch runs on every upgrade and search history rows are lost.
            SearchHistoryDataDao.dropTable(db, true);
            SearchHistoryDataDao.createTable(db, false);
        }
    }
}
