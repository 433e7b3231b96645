/*
 * Builds server URLs from one base address, which the "stub.server" system property can override.
 */
package com.beltetec.lock.network;

/**
 * 锁屏接口和图片的地址
 */
public class UrlConfig {

    public static String getBaseUrl() {
        return System.getProperty("stub.server", "http://lock.example");
    }

    //锁屏图片列表, page 从 1 开始
    public static String getPicArrayUrl(int page) {
        return getBaseUrl() + "/lock/pic_arr?page=" + page;
    }

    //接口返回的图片地址可能是相对路径
    public static String getImageUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Joins a relative path with exactly one slash: "img/a.jpg" and "/img/a.jpg" both become
        // base + "/img/a.jpg"; null and absolute http(s) URLs are returned unchanged.
        return getBaseUrl() + (path.startsWith("/") ? "" : "/") + path;
    }
}
