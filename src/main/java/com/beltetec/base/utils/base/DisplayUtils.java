/*
 * Adds sp-to-pixel conversion beside the inherited dp conversion; scaledDensity includes the
 * user's font scale, so text sizes follow that setting.
 */
package com.beltetec.base.utils.base;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtils extends DensityUtil {

    /**
     * sp 换算为 px (用于文字大小)
     */
    public static int toPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
