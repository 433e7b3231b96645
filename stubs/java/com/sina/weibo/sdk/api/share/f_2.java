// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboShareAPI, which no registry
// serves, under the obfuscated name the app uses. a() = isWeiboAppInstalled,
// b() = isWeiboAppSupportAPI, c() = registerApp, a(Activity, request) = sendRequest.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface f_2 {

    boolean a();

    boolean b();

    boolean c();

    boolean a(Activity activity, h request);
}
