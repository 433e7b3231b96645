/*
 * Base for the app's dialogs: it shows messages as toasts, uses the current user id as its dialog
 * tag, and dismisses without saving fragment state.
 */
package com.prisavia.haoduo.ui.dialog;

import com.prisavia.haoduo.format.UserSession;
import com.beltetec.library.ui.dialog.BaseDialogFragment;
import com.beltetec.lib.util.ToastUtil;

/**
 * 基础弹窗
 * */
public abstract class BaseDialog extends BaseDialogFragment {

    protected String getDialogTag() {
        return UserSession.getUserId();
    }

    @Override
    protected void displayMessage(String message) {
        ToastUtil.show(getActivity(), message);
    }

    // 不让fragment的状态储存起来
    @Override
    public void dismiss() {
        // Unlike plain dismiss, dismissAllowingStateLoss does not throw when the host has already
        // saved its state.
        dismissAllowingStateLoss();
    }
}
