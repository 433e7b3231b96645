/*
 * Shows the loading layout as a dialog, with cancelability chosen by the caller.
 */
package com.prisavia.haoduo.ui.dialog;

import android.support.v4.app.FragmentActivity;

import lon.ei.acncb.R;

/**
 * 自定义弹窗
 */
public class LoadingDialog extends BaseDialog {
    /**
     * 显示弹窗
     */
    public static LoadingDialog show(FragmentActivity fragmentActivity, boolean cancelable) {
        // 弹窗对象
        LoadingDialog dialog = newInstance();

        dialog.show(fragmentActivity.getSupportFragmentManager(), "LoadingDialogFragment");
        // This is called after show and still takes effect, because show only commits a fragment
        // transaction and the Dialog is built later from the stored flag.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * 获取loading fragment的对象
     */
    private static LoadingDialog newInstance() {
        // 弹窗对象
        return new LoadingDialog();
    }

    /**
     * 布局列表
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.new_dialog_loading;
    }
}
