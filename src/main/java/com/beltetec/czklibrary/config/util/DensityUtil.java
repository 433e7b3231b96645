/*
 * Converts dp and sp to pixels from the display metrics, adding 0.5 before truncating so positive
 * values round to the nearest pixel. dip2px, dpToPx and dipToPx are other names for dp2px.
 */
package com.beltetec.czklibrary.config.util;

import android.content.Context;

/**
 * dp and sp to pixels, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dp2px(context, dip);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dip) {
        return dp2px(context, dip);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity follows the user's font scale, so the same sp value yields more pixels
        // with larger system text.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
