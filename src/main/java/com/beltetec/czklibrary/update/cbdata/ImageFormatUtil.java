/*
 * Appends a suffix from the app configuration's image format settings to image URLs that contain
 * the configured domain key, picking the suffix by cover kind; other URLs pass through unchanged.
 */
package com.beltetec.czklibrary.update.cbdata;

import com.beltetec.czklibrary.update.UpdateConfigManager;

public class ImageFormatUtil {
    public static final int USER_COVER = 1;
    public static final int OPUS_COVER = 2;
    public static final int BOOK_COVER = 3;

    /**
     * Matching is a plain substring test; an unknown type appends an empty string, and any
     * exception, such as a missing config or a null url, is printed and the url returned as given.
     */
    public static String format(String url, int type) {
        try {
            CbAppConfigData.ImageFormatBean bean = UpdateConfigManager.getInstance().getAppConfig().getImage_format();
            // 判断有无包含域名
            if (url.contains(bean.getDomain_key())) {
                String format = "";
                switch (type) {
                    case BOOK_COVER:
                        format = bean.getBook_cover();
                        break;
                    case OPUS_COVER:
                        format = bean.getOpus_cover();
                        break;
                    case USER_COVER:
                        format = bean.getUser_cover();
                        break;
                }
                url = url + format;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
