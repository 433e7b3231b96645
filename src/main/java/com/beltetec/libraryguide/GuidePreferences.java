/*
 * Stores one boolean per key in a private SharedPreferences file. Writes go through a single
 * Editor created in the constructor and are saved asynchronously with apply.
 */
package com.beltetec.libraryguide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录引导页是否已显示
 */
class GuidePreferences {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public GuidePreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.apply();
    }

    public void setShown(String key, boolean isFirst) {
        // Stores the value as given; isShown reads it back, or returns the supplied default when
        // the key is absent.
        editor.putBoolean(key, isFirst).apply();
    }

    public boolean isShown(String key, boolean defaultResult) {
        return preferences.getBoolean(key, defaultResult);
    }
}
