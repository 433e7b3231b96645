package com.beltetec.third.share;

import android.app.Activity;

/**
 * 成员：授权
 */
public interface AuthAction {

    /**
     * 授权
     *
     * @param activity Activity
     */
    void authorize(Activity activity);

}
