// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest, which
// no registry serves, under the obfuscated name the app uses. a = transaction, b = multiMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.a_2;

public class h {
    public String a;
    public a_2 b;
}
