package com.beltetec.library.error;

import android.support.v4.app.FragmentManager;

/**
 * 加载中对话框, 可以设置点返回键时是否关闭
 */
public class OacgLoadingDialog extends LoadingDialog {

    /**
     * 创建并显示
     *
     * @param text       显示的文字, null 时为默认的 "加载中..."
     * @param cancelable 能否用返回键关闭
     */
    public static OacgLoadingDialog show(FragmentManager fm, String text, boolean cancelable) {
        OacgLoadingDialog dialog = new OacgLoadingDialog();
        dialog.setArguments(buildArgs(text, true));
        dialog.setCancelable(cancelable);
        dialog.show(fm, "OacgLoadingFragment");
        return dialog;
    }
}
