/*
 * Callback that receives an image's Uri together with its ImageSize.
 */
package com.lornedor;

import android.net.Uri;

public interface ImageReadyCallback {

    void onImageReady(Uri uri, ImageSize imageSize);
}
