/*
 * Signs content as the MD5 of its MD5 hex joined with a shared, mutable salt.
 */
package com.beltetec.base.utils.base;

import com.beltetec.base.utils.Md5Utils;

public class SignUtils {

    public static String salt = "YOUR_SIGN_SALT";

    public static String sign(String content) {
        return Md5Utils.md5(Md5Utils.md5(content) + salt);
    }
}
