package com.beltetec.third.share;

import android.app.Activity;

/**
 * 成员：分享
 */
public interface ShareAction {

    /**
     * 分享
     *
     * @param activity Activity
     */
    void share(Activity activity);

}
