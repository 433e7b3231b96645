/*
 * Text helpers for request credentials: an MD5 hex digest of a string, and the Base64 form of a
 * "username:password" pair.
 */
package com.beltetec.oacguaa.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    /**
     * MD5散列
     */
    public static String md5(String source) {
        String strDes = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(source.getBytes());
            byte[] bt = md5.digest();
            strDes = bytesToHex(bt);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the exception is printed and an empty string is returned.
        return strDes;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        String strTemp = "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF makes the byte unsigned, and a single digit gets a leading zero.
            // Byte -1 gives "ff" and byte 10 gives "0a", so each byte yields exactly two lowercase
            // characters.
            strTemp = Integer.toString(bytes[n] & 0xFF, 16);
            sb.append((strTemp.length() == 1) ? "0" + strTemp : strTemp);
        }
        return sb.toString();
    }

    /**
     * 认证加密
     */
    public static String encodeCredentials(String username, String password) {
        String cred = username + ":" + password;
        byte[] bytes = cred.getBytes();
        // NO_WRAP keeps the result on one line. For example, username "a" and password "b" give
        // "YTpi".
        String encoding = Base64.encodeToString(bytes,Base64.NO_WRAP);
        return encoding;
    }

}
