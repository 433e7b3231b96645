/*
 * Blurs a bitmap in plain Java by running a separable box blur three times. Each pass blurs rows
 * from pixels into a scratch array, then columns back into pixels, and three passes come close to
 * a Gaussian blur. boxBlur keeps running channel sums over a sliding window, so the work per pixel
 * does not grow with the radius. The result is a new ARGB_8888 bitmap; the source is only read.
 */
package com.beltetec.czklibrary.config.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box blur run three times (close to a Gaussian blur), in plain Java so it
 * needs no RenderScript.
 */
public class BlurUtil {

    /**
     * Returns a blurred copy; radius is clamped to 1..25. context is kept for the callers' form.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Clamps the radius: for example, 40 becomes 25, and 0 or a negative value becomes 1.
        int r = Math.max(1, Math.min(25, radius));
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The two arrays swap roles: the horizontal step reads pixels and writes temp, the
        // vertical step reads temp and writes pixels, so after each pass the image is back in
        // pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, r, true);
            boxBlur(temp, pixels, w, h, r, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * in and out must be different arrays, because the window still reads pixels of this line from
     * in while out is written.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            // The sums are longs, and count ends at 2r + 1, since edge positions are clamped
            // rather than dropped.
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                // Positions outside the line repeat the edge pixel: for r = 2 the first window
                // covers -2..2, read as 0, 0, 0, 1, 2, so the edge pixel counts three times.
                int c = in[index(line, Math.max(0, Math.min(length - 1, i)), w, horizontal)];
                // >>> keeps alpha unsigned; the other channels are shifted down and masked to
                // 0..255.
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Averages the current window; the divisor is 2r + 1 throughout, for example 51 at
                // r = 25.
                out[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count));
                // Slides the window: the pixel leaving at i - r is subtracted and the one entering
                // at i + r + 1 is added, both clamped to the line, which prepares the sums for i +
                // 1.
                int outIdx = Math.max(0, Math.min(length - 1, i - r));
                int inIdx = Math.max(0, Math.min(length - 1, i + r + 1));
                int co = in[index(line, outIdx, w, horizontal)];
                int ci = in[index(line, inIdx, w, horizontal)];
                a += (ci >>> 24) - (co >>> 24);
                red += ((ci >> 16) & 0xff) - ((co >> 16) & 0xff);
                g += ((ci >> 8) & 0xff) - ((co >> 8) & 0xff);
                b += (ci & 0xff) - (co & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // In a horizontal pass a line is a row; in a vertical pass it is a column, stepping by w
        // between pixels.
        return horizontal ? line * w + i : i * w + line;
    }
}
