/*
 * Keeps the selectable theme colors and the current color in one process-wide instance and mirrors
 * both in a private SharedPreferences file. init loads the saved values once. saveColors and
 * setCurrentColor update memory and write through only after init has obtained the preferences.
 * Every public method is synchronized on the instance, so the list and the current value are read
 * and changed together. Colors are stored as one string of "value:name;" entries.
 */
package com.beltetec.librarytheme;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主题色管理: 可选的主题色列表和当前主题色, 保存在 SharedPreferences "LIB_THEME" 中.
 */
public class ThemeManager {

    private static final String SP_NAME = "LIB_THEME";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_CURRENT = "current";

    private static ThemeManager instance;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    private SharedPreferences preferences;
    private final List<ThemeColor> colors = new ArrayList<>();
    private Integer currentColor;

    private ThemeManager() {
    }

    /**
     * 第一次调用时读取保存的主题色, 之后的调用不做任何事
     */
    public synchronized void init(Context context) {
        // A null context leaves preferences null, so later writes stay in memory only until an
        // init call succeeds.
        if (preferences != null || context == null) {
            return;
        }
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String saved = preferences.getString(KEY_COLORS, "");
        // Saved entries are parsed only when the list is still empty, so colors already set in
        // memory win. Example: "-65536:Red;" gives value -65536 and name "Red"; splitting at the
        // first ':' lets a name contain colons, and an entry with no ':' or a leading ':' is
        // skipped.
        if (colors.isEmpty() && saved.length() > 0) {
            for (String item : saved.split(";")) {
                int split = item.indexOf(':');
                if (split > 0) {
                    try {
                        colors.add(new ThemeColor(Integer.parseInt(item.substring(0, split)), item.substring(split + 1)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // currentColor stays null when nothing was saved, which getCurrentColorValue treats as
        // "use the first color".
        if (currentColor == null && preferences.contains(KEY_CURRENT)) {
            currentColor = preferences.getInt(KEY_CURRENT, 0);
        }
    }

    /**
     * 设置可选的主题色. 当前主题色不在其中时改为第一个.
     */
    public synchronized void saveColors(Context context, ThemeColor... themeColors) {
        // Calling init first loads the saved current color, so the check below can keep it if it
        // is still in the new list.
        init(context);
        colors.clear();
        StringBuilder sb = new StringBuilder();
        for (ThemeColor color : themeColors) {
            colors.add(color);
            // ';' is removed from names because it separates entries; a ':' survives, since
            // parsing splits on the first one.
            sb.append(color.getColorValue()).append(':').append(color.getColorName().replace(";", "")).append(';');
        }
        boolean found = false;
        for (ThemeColor color : colors) {
            if (currentColor != null && color.getColorValue() == currentColor) {
                found = true;
            }
        }
        // A null current color also falls back to the first entry; with no arguments the current
        // value is kept and an empty list string is saved.
        if (!found && !colors.isEmpty()) {
            currentColor = colors.get(0).getColorValue();
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit().putString(KEY_COLORS, sb.toString());
            if (currentColor != null) {
                editor.putInt(KEY_CURRENT, currentColor);
            }
            editor.apply();
        }
    }

    public synchronized List<ThemeColor> getColors() {
        // Returns a read-only snapshot, so later saveColors calls do not change a list a caller
        // already holds.
        return Collections.unmodifiableList(new ArrayList<>(colors));
    }

    /**
     * 当前主题色; 没有设置过时为第一个主题色, 没有主题色时为 0
     */
    public synchronized int getCurrentColorValue() {
        if (currentColor != null) {
            return currentColor;
        }
        return colors.isEmpty() ? 0 : colors.get(0).getColorValue();
    }

    public synchronized void setCurrentColor(ThemeColor themeColor) {
        if (themeColor == null) {
            return;
        }
        currentColor = themeColor.getColorValue();
        if (preferences != null) {
            preferences.edit().putInt(KEY_CURRENT, currentColor).apply();
        }
    }
}
