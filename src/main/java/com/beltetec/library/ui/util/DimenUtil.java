/*
 * Converts dp to pixels using the display density.
 */
package com.beltetec.library.ui.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DimenUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds non-negative values to the nearest whole number; for
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
