/*
 * Converts dp to pixels with the display density, adding 0.5 before truncating; for example, 3dp
 * at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
 */
package com.beltetec.base.utils.base;

import android.content.Context;

/**
 * dp 换算为 px
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
