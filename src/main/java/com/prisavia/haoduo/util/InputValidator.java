/*
 * Flags text that contains any character from a fixed set of punctuation; null or empty text is
 * never flagged.
 */
package com.prisavia.haoduo.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 检查名称、标签里是否有不能提交给服务器的字符
 */
public class InputValidator {

    /** 会破坏请求参数或标签分隔的字符 */
    private static final Pattern ILLEGAL = Pattern.compile("[&=?#%<>\"\\\\/|;{}\\[\\]^`~]");

    /**
     * Uses find, so a single such character anywhere is enough: "a&b" returns true.
     */
    public static boolean containsIllegalChars(String text) {
        return !TextUtils.isEmpty(text) && ILLEGAL.matcher(text).find();
    }
}
