/*
 * Base dialog fragment: a subclass supplies a layout resource and a message display, and can
 * override the hooks. The view is inflated from getLayoutRes, and once it exists the three init
 * hooks run in a fixed order. Every onStart sizes the window from the shorter side of the display
 * and places it by getGravity. Clicks from views that use this fragment as their listener are
 * passed on with the view's id.
 */
package com.beltetec.library.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类.
 * onCreateView 加载 getLayoutRes(); onViewCreated: initView -> initViewListener -> initData.
 * onStart 按 computeWidth / getGravity 设置窗口宽度和位置. 点击事件交给 onViewClick(v, v.getId()).
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected abstract int getLayoutRes();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set, which is why it is done
        // while the dialog is being built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These run after inflation, so views can be looked up in initView, and listeners set in
        // initViewListener already exist before initData fills the views.
        initView(view);
        initViewListener(view);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or no window there is nothing to size, for example when the fragment is
        // not shown as a dialog.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Using the shorter side gives the same width in portrait and landscape; for example, a
        // 1080 x 1920 screen gives 1080 * 0.8 = 864 px.
        params.width = computeWidth(Math.min(dm.widthPixels, dm.heightPixels), dm.widthPixels);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = getGravity();
        window.setAttributes(params);
        // A transparent window background leaves the layout's own background as the dialog's
        // visible shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 窗口宽度, 默认为屏幕短边乘以 getWidthScale()
     */
    protected int computeWidth(int minDisplaySize, int screenWidth) {
        // The default ignores screenWidth; it is passed so that an override can size against the
        // current width instead.
        return (int) (minDisplaySize * getWidthScale());
    }

    protected float getWidthScale() {
        return 0.8f;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected void initView(View rootView) {
    }

    protected void initViewListener(View rootView) {
    }

    protected void initData() {
    }

    protected void onViewClick(View v, int id) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v, v.getId());
    }

    /**
     * 视图已创建且对话框仍在页面上
     */
    protected boolean isViewAlive() {
        // Both checks are needed: isAdded covers attachment, and the view is null before
        // onCreateView and after onDestroyView.
        return isAdded() && getView() != null;
    }

    protected void showMessage(String msg) {
        displayMessage(msg);
    }

    protected void showMessageRes(int resId) {
        showMessage(getString(resId));
    }

    /**
     * 只在已添加到页面时显示
     */
    protected void showMessageIfReady(String msg) {
        // The message is dropped when the fragment is not added, for example after the dialog has
        // closed.
        if (isAdded()) {
            displayMessage(msg);
        }
    }

    protected abstract void displayMessage(String msg);
}
