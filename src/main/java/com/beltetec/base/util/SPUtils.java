/*
 * Thin wrapper over one private SharedPreferences file named at construction, holding string
 * values.
 */
package com.beltetec.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，name 为文件名
 */
public class SPUtils {
    private SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 没有该值时返回 null
     */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void put(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getString
        // right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
