/*
 * Shared base for the app's dialogs, built on BaseDialogFragment. It exposes login state from
 * UserHelper, keeps the inflated root view for subclasses, lazily creates one image loader per
 * dialog and sends messages to a toast.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.ui.dialog.BaseDialogFragment;

/**
 * 对话框基类
 */
public abstract class BaseDialog extends BaseDialogFragment {

    protected View rootView;
    private ImageLoader imageLoader;

    protected String getUserId() {
        return UserHelper.getUserId();
    }

    protected boolean isLoggedIn() {
        return UserHelper.isLogin();
    }


    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss so that closing after the host has saved its state, for
        // example from a late network result, does not throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so subclasses can act on the whole dialog, as ChapterPayDialog does when it hides
        // itself for an automatic purchase.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public ImageLoader getImageLoader() {
        // Created on first use and reused by later calls.
        if(imageLoader==null){
            imageLoader= new ImageLoader(this);
        }
        return imageLoader;
    }

    @Override
    protected void displayMessage(String msg) {
        ToastUtil.show(getContext(),msg);
    }
}
