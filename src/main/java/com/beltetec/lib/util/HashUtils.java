/*
 * Static string digest helpers. digest is an alias that returns exactly what hash returns from
 * Md5Utils.md5.
 */
package com.beltetec.lib.util;

import com.beltetec.base.utils.Md5Utils;

/**
 * 字符串摘要 (MD5, 32 位小写十六进制)
 */
public class HashUtils {

    public static String hash(String s) {
        return Md5Utils.md5(s);
    }

    public static String digest(String s) {
        return hash(s);
    }
}
