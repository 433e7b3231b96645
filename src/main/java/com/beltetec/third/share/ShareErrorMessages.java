/*
 * Fills a platform name into fixed Chinese messages about a missing or outdated client app.
 */
package com.beltetec.third.share;

public class ShareErrorMessages {
    public static String notInstalledMessage(String name) {
        return String.format("目前您未安装%1$s客户端，需要安装才能使用！", name);
    }

    public static String outdatedVersionMessage(String name) {
        return String.format("目前您的%1$s客户端版本过低，请升级后重试！", name);
    }
}
