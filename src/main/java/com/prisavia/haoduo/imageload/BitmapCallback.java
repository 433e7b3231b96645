/*
 * Receives the loaded Bitmap on success, or a failure signal that carries no cause.
 */
package com.prisavia.haoduo.imageload;

import android.graphics.Bitmap;

/**
 * 加载为bitmap
 */

public interface BitmapCallback {
    void onResourceReady(Bitmap resource);

    void onLoadFailed();
}
