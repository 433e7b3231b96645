package com.beltetec.czklibrary.utils.common;

import android.text.TextUtils;

/**
 * Mainland mobile numbers: 11 digits starting with 1.
 */
public class PhoneUtil {

    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
