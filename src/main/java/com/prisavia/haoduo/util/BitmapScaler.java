/*
 * Scales a bitmap uniformly so that it covers a target size, optionally recycling the source.
 */
package com.prisavia.haoduo.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Description: 图片缩放
 *
 */

public class BitmapScaler {

    /**
     * 获得指定比例的图像
     *  @param source    表示图像源.
     * @param width     表示目标宽度.
     * @param height    表示目标高度.
     * @param recycled 是否回收
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean recycled) {

        Bitmap bitmap = null;
        if (source == null || width < 1 || height < 1) {
            return null;
        }
        try {
            int w = source.getWidth();
            int h = source.getHeight();
            float scale;
            scale = (width * 1.f / w);
            // When the target is relatively taller than the source, the height factor is used, so
            // neither side ends up smaller than requested. For example, a 100x100 source and a
            // 200x400 target give ratios 2 against 1, so the scale is 4 and the result is 400x400.
            if (((height * 1.0f / width) - (h * 1.0f / w)) > 0) {// 裁剪的长宽比
                scale = height * 1.f / h;
            }

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
        } finally {
            // The source is kept when createBitmap hands back the same instance.
            if (recycled && bitmap != source && !source.isRecycled()) {
                source.recycle();
            }
        }
        return bitmap;
    }

}
