// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.BaseMediaObject (the base of its share
// objects), which no registry serves. The app uses the SDK's obfuscated member names:
// a = actionUrl, c = identify, d = title, e = description, a(Bitmap) = setThumbImage.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String a;
    public String c;
    public String d;
    public String e;
    Bitmap thumbImage;

    public void a(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
