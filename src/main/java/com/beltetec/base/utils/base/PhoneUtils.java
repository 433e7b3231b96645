/*
 * Checks whether a string has the shape of an 11-digit mainland Chinese mobile number.
 */
package com.beltetec.base.utils.base;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtils {

    /** 中国大陆手机号: 1 开头, 第二位 3-9, 共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        // Null or "" returns false before the regex runs; trim lets a value with surrounding
        // spaces and 11 valid digits still match.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }
}
