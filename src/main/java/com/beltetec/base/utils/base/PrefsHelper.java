/*
 * Wraps one named private SharedPreferences file, reading strings and booleans with fallbacks and
 * writing booleans through a single editor kept for the helper's lifetime.
 */
package com.beltetec.base.utils.base;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 偏好设置相关
 */
@SuppressWarnings({"unused", "WeakerAccess", "TryFinallyCanBeTryWithResources"})
public class PrefsHelper {

    private SharedPreferences prefs;

    // The editor is created once and reused, so every put goes through the same editor.
    private SharedPreferences.Editor editor;


    public PrefsHelper(Context context, String sharedPreferencesName) {
        prefs = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Nothing has been put yet, so this apply stores no values.
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (Exception ignore) {
            return defaultValue;
        }
    }


    public void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, while getBoolean sees the in-memory value at once.
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (Exception ignore) {
            return defaultValue;
        }
    }


}
