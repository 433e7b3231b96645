// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject, which no registry serves.
// Obfuscated member name as the app uses it: b(Bitmap) = setImageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    Bitmap image;

    public void b(Bitmap bitmap) {
        image = bitmap;
    }
}
