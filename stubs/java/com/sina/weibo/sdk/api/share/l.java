// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK, which no registry
// serves, under the obfuscated name the app uses. a(Context, appKey) = createWeiboAPI. There is no
// Weibo client here: the api reports it as not installed and sends nothing.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class l {

    public static f_2 a(Context context, String appKey) {
        return new f_2() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean b() {
                return false;
            }

            @Override
            public boolean c() {
                return false;
            }

            @Override
            public boolean a(Activity activity, h request) {
                return false;
            }
        };
    }
}
