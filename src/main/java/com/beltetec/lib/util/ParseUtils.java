/*
 * Parses a float from a string and returns the caller's default for null or non-numeric text.
 */
package com.beltetec.lib.util;

/**
 * 字符串转换, 无法转换时返回默认值
 */
public class ParseUtils {

    public static float parseFloat(String value, float defaultValue) {
        // Checked first because Float.parseFloat(null) throws NullPointerException, which the
        // catch below would not handle.
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
