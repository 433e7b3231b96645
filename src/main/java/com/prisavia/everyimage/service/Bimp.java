/*
 * Decodes an image file into a Bitmap in two passes. A bounds-only pass reads the size, then the
 * real decode uses a power-of-two sample size so that the longer side divided by it is at most
 * MAX_SIZE. An unreadable size or a failed decode throws IOException.
 */
package com.prisavia.everyimage.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * 读取要上传的图片，过大时按 2 的倍数缩小
 */
public class Bimp {

    /** 缩小后的长边不超过这个像素数 */
    public static final int MAX_SIZE = 1280;

    public static Bitmap resizeImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sample = 1;
        // Integer division: a 5000-pixel side gives 5000, then 2500, then 1250, so sample ends at
        // 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("decode failed: " + path);
        }
        return bitmap;
    }
}
