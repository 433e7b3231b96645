/*
 * Thin wrapper over one named, private SharedPreferences file, where every write opens its own
 * editor and commits it with apply.
 */
package oacg.com.adlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告数据的本地存储
 */
public class AdPreferences {

    private SharedPreferences preferences;

    public AdPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
