/*
 * Holds a theme colour record with an id and a tag, and turns its hex string into an Android
 * colour int, adding '#' when the stored value lacks it.
 */
package com.beltetec.czklibrary.data.author;

import android.graphics.Color;

public class UiAuthorColorData {
    private String id;
    private String theme_color;
    private String tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public UiAuthorColorData(String id, String theme_color, String tag) {
        this.id = id;
        this.theme_color = theme_color;
        this.tag = tag;
    }

    public UiAuthorColorData() {
    }

    public int getColor(){
        return Color.parseColor(getColorStr());
    }

    public String getColorStr(){
        // For example, ff6412 becomes #ff6412, while #ff6412 is kept as it is. A null theme_color
        // throws NullPointerException.
        return theme_color.startsWith("#")?theme_color:"#"+ theme_color;
    }
}
