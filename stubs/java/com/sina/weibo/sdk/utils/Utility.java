// Stand-in for the Weibo SDK's com.sina.weibo.sdk.utils.Utility (obfuscated in the app's build as
// com.sina.weibo.sdk.e.j), which no registry serves. Only generateGUID.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
