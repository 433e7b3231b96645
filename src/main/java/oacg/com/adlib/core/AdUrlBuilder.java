/*
 * Builds a group's ad URL, taking the host from a system property when it is set.
 */
package oacg.com.adlib.core;

/**
 * 构建请求的网络接口
 *
 */
public class AdUrlBuilder {

    public static String buildAdUrl(int groupId) {
        return System.getProperty("stub.server", "https://game.adserver.example") + "/game_center/v1/ad.php?m=Index&a=ads&ad_group_id=" + groupId;
    }
}
