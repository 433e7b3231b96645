/*
 * Regex checks for email addresses and mobile numbers. Both reject null or empty input and trim
 * surrounding spaces before matching.
 */
package com.prisavia.haoduo.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验：邮箱、手机号
 */
public class ValidateUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** 中国大陆手机号: 1 开头, 第二位 3-9, 共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }
}
