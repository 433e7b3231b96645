/*
 * Builds absolute image URLs from relative paths using the CDN host read from the remote config,
 * and rewrites a URL's size suffix. Any string starting with "http" is returned unchanged.
 */
package comic.qingman.request.user;

import comic.qingman.request.RequestManager;

/**
 * Url工具类
 */
public final class ImageUrls {


    /**
     * CDN地址
     */
    public static String getCdnUrl() {
        return RequestManager.getInstance().getHelper().getConfig().getCdn_config().getImage_url();
    }

    /**
     * 公共图片路径转url
     */
    public static String toPublicImageUrl(String url) {
        // A relative path containing "Public" goes to the CDN as is; otherwise it is placed under
        // the default folder, e.g. "a.jpg" becomes cdn + "/Public/Images/oacg_comic/a.jpg".
        if (!url.startsWith("http")) {
            if (url.contains("Public")) {
                url = toCdnUrl(url);
            } else {
                url = toCdnUrl("/Public/Images/oacg_comic/" + url);
            }
        }
        return url;
    }

    /**
     * 转cdn url
     */
    public static String toCdnUrl(String url) {
        if (!url.startsWith("http")) {
            // Adds a slash only when missing, so "x.png" and "/x.png" give the same URL.
            if (url.startsWith("/")) {
                url = getCdnUrl() + url;
            } else {
                url = getCdnUrl() + "/" + url;
            }
        }
        return url;
    }

    /**
     * 获取指定大小图片地址
     */
    public static String toSizedUrl(String url, int width, int height) {
        try {
            // For example, "p_100x100.jpg" with 200 and 300 becomes "p_200x300.jpg". With no
            // underscore, lastIndexOf gives -1, substring throws, and the original url is
            // returned.
            int underline = url.lastIndexOf("_");
            int point = url.lastIndexOf(".");
            url = url.substring(0, underline) + "_" + width + "x" + height + url.substring(point);
        } catch (Exception e) {
        }
        return url;
    }

}
