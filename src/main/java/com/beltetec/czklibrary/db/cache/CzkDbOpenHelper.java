/*
 * Opens the app's greenDAO database and handles schema upgrades. Old schemas are wiped and
 * rebuilt. Upgrades that start from version 6 or later change nothing, so existing tables and rows
 * stay as they are.
 */
package com.beltetec.czklibrary.db.cache;

import android.content.Context;

import com.prisavia.oacg.db.auto.DaoMaster;
import com.prisavia.oacg.db.auto.DaoMaster.DevOpenHelper;

public class CzkDbOpenHelper extends DevOpenHelper {

    public CzkDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        // schemas older than version 6 are dropped and recreated
        if (oldVersion < 6) {
            DaoMaster.dropAllTables(db, true);
            // Rebuilds the empty tables right after the drop, so the upgraded database is usable
            // at once.
            onCreate(db);
        }
    }
}
