/*
 * Adds dp2px as another name for the inherited dpToPx, with identical results.
 */
package com.beltetec.base.utils.base;

import android.content.Context;

/**
 * dp 换算为 px
 */
public class DensityUtils extends DensityUtil {

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
