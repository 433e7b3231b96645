package com.beltetec.czklibrary.utils.common;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio. A bitmap
     * that already fits is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, double maxWidth, double maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double scale = Math.min(maxWidth / width, maxHeight / height);
        if (scale >= 1) {
            return bitmap;
        }
        int w = Math.max(1, (int) (width * scale));
        int h = Math.max(1, (int) (height * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
