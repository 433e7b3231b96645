/*
 * Holds the shared request settings: base URLs taken from the stub.server system property, the
 * signing secret, and app and device details read from AppInfo and the platform build info.
 * Request classes call sign with their values in a fixed order. sign joins them, appends
 * signSecret and hashes the string with HashUtil, so changing the order of the arguments changes
 * the signature.
 */
package com.prisavia.haoduo.api;

import com.prisavia.haoduo.format.AppInfo;
import com.beltetec.lib.util.HashUtil;

/**
 * API配置中心 - 统一管理所有API相关配置
 */
public class ApiConfig {

    /** API基础URL */
    public static String apiBaseUrl = System.getProperty("stub.server", "");

    /** 图片基础URL */
    public static String imageBaseUrl = System.getProperty("stub.server", "");

    /** 第二个图片基础URL */
    public static String cdnBaseUrl = System.getProperty("stub.server", "");

    /** 签名密钥 */
    public static String signSecret = "";

    /**
     * Appended to every URL that buildImageUrl returns, for relative paths and full URLs alike.
     */
    private static final String SUFFIX = "?imageView2/2/format/jpeg";

    /**
     * 构建图片URL
     */
    public static String imageUrl(String src) {
        return buildImageUrl(imageBaseUrl, src);
    }

    /**
     * 使用 cdnBaseUrl 构建图片URL
     */
    public static String cdnImageUrl(String src) {
        return buildImageUrl(cdnBaseUrl, src);
    }

    /**
     * 构建图片URL：相对路径拼接基础URL，完整URL直接追加后缀
     */
    public static String buildImageUrl(String baseUrl, String src) {
        // Only the "http" prefix is tested, so "https" URLs also count as full. For example, a
        // base of "B" and a src of "/a.jpg" give "B/a.jpg" plus the suffix. A null src falls to
        // the second branch and yields "null" plus the suffix.
        if (src != null && !src.startsWith("http")) {
            return baseUrl + src + SUFFIX;
        }
        return src + SUFFIX;
    }

    /**
     * 获取操作系统名称
     */
    public static String getOsName() {
        return "android";
    }

    /**
     * 生成API签名
     */
    public static String sign(Object... objects) {
        // A call with no arguments passes an empty array rather than null, so it still hashes
        // signSecret alone.
        if (objects == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object object : objects) {
                // Each value is appended in its String.valueOf form, so sign("a", 2) hashes "a2"
                // followed by signSecret, and a null element adds "null".
                sb.append(object);
            }
            sb.append(signSecret);
            return HashUtil.hash(sb.toString());
        }
    }

    /**
     * 获取时间戳
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceUid() {
        return AppInfo.getMacAddress2();
    }

    /**
     * 获取应用版本名称
     */
    public static String getVersionName() {
        return "3.8.8";
    }

    /**
     * 获取客户端版本
     */
    public static String getClientVersionCode() {
        // Returns AppInfo's version name, while getVersionName returns a fixed value;
        // submitFeedback uses this one and the other requests use getVersionName.
        return AppInfo.getVersionName();
    }

    /**
     * 获取渠道标识
     */
    public static String getChannel() {
        return AppInfo.getChannel();
    }

    /**
     * 获取操作系统版本
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机信息
     */
    public static String getPhoneInfo() {
        return AppInfo.getDeviceModel();
    }
}
