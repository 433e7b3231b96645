/*
 * Static helpers that substitute defaults for null values, plus a process-wide string-to-int
 * table. The table lives only as long as the process.
 */
package com.beltetec.lib.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 空值处理和进程内的整数表
 */
public class LibUtils {

    /**
     * A ConcurrentHashMap, which is safe to write from several threads, but it rejects null keys.
     * That is why putInt checks the key.
     */
    private static final Map<String, Integer> intValues = new ConcurrentHashMap<>();

    /**
     * value 为 null 时返回 def, 否则返回 value.toString()
     */
    public static String toStringOrDefault(Object value, String def) {
        return value == null ? def : value.toString();
    }

    public static String getString(Object value, String def) {
        return toStringOrDefault(value, def);
    }

    public static <T> T valueOrDefault(T value, T def) {
        // Only null triggers the default. An empty string or zero is returned as is.
        return value == null ? def : value;
    }

    /**
     * 记录一个整数 (进程内有效), key 为 null 时忽略
     */
    public static void putInt(String key, int value) {
        if (key != null) {
            intValues.put(key, value);
        }
    }
}
