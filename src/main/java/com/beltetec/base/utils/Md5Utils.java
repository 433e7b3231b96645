/*
 * Hashes a string with MD5 and renders the digest as lowercase hex, two digits per byte, so a
 * successful hash is always 32 characters.
 */
package com.beltetec.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String password) {
        String pwd = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is encoded with the platform default charset, and password must not be
            // null.
            md.update(password.getBytes());
            pwd = toHex(md.digest());
            return pwd;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Only reached when MD5 is unavailable, in which case the empty string is returned.
        return pwd;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            int len = bytes.length;
            StringBuilder buffer = new StringBuilder(len * 2);

            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of a
                // signed value.
                String s = Integer.toString(bytes[i] & 0xFF, 16);
                // Single digits are padded, so byte 10 gives "a" and becomes "0a".
                if (s.length() == 1) {
                    s = "0" + s;
                }
                buffer.append(s);
            }
            return buffer.toString();
        }
    }
}
