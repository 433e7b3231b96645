/*
 * Makes PreferenceHelper available under this package; the constructor passes the context and name
 * straight through and adds nothing.
 */
package com.beltetec.common.prefs;

import android.content.Context;

import com.beltetec.library.ui.util.PreferenceHelper;

/**
 * 按名称打开的 SharedPreferences, 与 PreferenceHelper 相同
 */
public class SPUtils extends PreferenceHelper {

    public SPUtils(Context context, String name) {
        super(context, name);
    }
}
