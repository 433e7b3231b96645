/*
 * Immutable pair of an int color value and its name; Serializable, so it can be stored in a Bundle
 * or an Intent extra.
 */
package com.beltetec.librarytheme;

import java.io.Serializable;

/**
 * 一种主题色: 颜色值和名称
 */
public class ThemeColor implements Serializable {

    private final int colorValue;
    private final String colorName;

    public ThemeColor(int colorValue, String colorName) {
        this.colorValue = colorValue;
        this.colorName = colorName;
    }

    public int getColorValue() {
        return colorValue;
    }

    public String getColorName() {
        return colorName;
    }
}
