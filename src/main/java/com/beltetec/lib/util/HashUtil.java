package com.beltetec.lib.util;

/**
 * 字符串摘要, 与 HashUtils 相同.
 */
public class HashUtil extends HashUtils {
}
