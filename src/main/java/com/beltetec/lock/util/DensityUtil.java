/*
 * Converts dp to whole pixels using the screen density.
 */
package com.beltetec.lock.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, 10dp gives 27.5
        // + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dipToPx(Context context, float dip) {
        // Same result as dpToPx.
        return dpToPx(context, dip);
    }
}
