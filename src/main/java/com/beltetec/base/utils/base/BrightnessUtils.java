/*
 * Overrides screen brightness for one activity's window only, mapping a 0–255 level onto the
 * window's 0.0–1.0 brightness attribute.
 */
package com.beltetec.base.utils.base;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 描述：调节亮度工具类
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class BrightnessUtils {
    /**
     * 覆盖当前activity的亮度,只影响该窗口
     *
     * @param value 亮度0-255之间，小于0采用系统的亮度,填-1
     */
    public static void setBrightness(Activity activity, int value) {
        WindowManager.LayoutParams layoutParams = activity.getWindow()
                .getAttributes();
        if (value >= 0 && value <= 255) {
            // The scale is linear: 255 gives 1.0 and 128 gives about 0.502.
            layoutParams.screenBrightness = (float) value * (1f / 255f);
        } else {
            // Any out-of-range value, not just -1, makes the window follow the system brightness.
            layoutParams.screenBrightness = -1;
        }
        // The change takes effect only when the modified attributes are written back to the
        // window.
        activity.getWindow().setAttributes(layoutParams);
    }
}
