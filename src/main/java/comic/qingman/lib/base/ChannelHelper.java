/*
 * Reads the BaiduMobAd_CHANNEL meta-data value from the app manifest, using the context held by
 * RequestManager.
 */
package comic.qingman.lib.base;

import com.beltetec.base.utils.ManifestUtils;

import comic.qingman.request.RequestManager;

/**
 * 获取渠道信息的
 */

public class ChannelHelper {
    /**
     * 百度广告
     */
    public static String getBaiduChannel() {
        return ManifestUtils.getMetaData(RequestManager.getInstance().getContext(), "BaiduMobAd_CHANNEL");
    }

}
