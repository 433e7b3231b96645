/*
 * Builds a screen in a fixed sequence on top of the swipe-back base. The SwipeBackLayout from the
 * parent onCreate exists before any hook runs, the same root view is handed to both view hooks,
 * and teardown runs from onDestroy. Clicks reach subclasses only for views that use this activity
 * as their OnClickListener. Subclasses supply getLayoutRes and override only the empty hooks they
 * need.
 */
package com.beltetec.libraryswipe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 滑动返回 + 固定初始化顺序的 Activity 基类.
 * onCreate: initTheme -> initData (返回 false 时直接 finish) -> setContentView(getLayoutRes())
 * -> initView -> initViewListener -> doBusiness. onDestroy 时调用 uiDestroy.
 * 点击事件统一交给 onViewClick(v, v.getId()).
 */
public abstract class BaseSwipeBackFrameworkActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must come first so the SwipeBackLayout exists; it is attached later in
        // onPostCreate whichever branch runs below.
        super.onCreate(savedInstanceState);
        initTheme();
        // On the false branch no layout is set and no view hook runs, yet onDestroy still calls
        // uiDestroy, so uiDestroy must not rely on anything created in initView.
        if (initData(savedInstanceState)) {
            setContentView(getLayoutRes());
            // Fetched once after the layout is set, so initView and initViewListener receive the
            // same root object.
            View root = getRootLayout();
            initView(root);
            initViewListener(root);
            doBusiness();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        uiDestroy();
        super.onDestroy();
    }

    protected void initTheme() {
    }

    /**
     * 读取参数, 返回 false 时页面关闭
     */
    public boolean initData(Bundle savedInstanceState) {
        return true;
    }

    public abstract int getLayoutRes();

    public void initView(View rootView) {
    }

    public void initViewListener(View rootView) {
    }

    public void doBusiness() {
    }

    public void uiDestroy() {
    }

    public void onViewClick(View v, int id) {
    }

    @Override
    public void onClick(View v) {
        // A view without an id passes View.NO_ID here.
        onViewClick(v, v.getId());
    }

    /**
     * 关闭正在显示的加载框 (tag 为 "OacgLoadingFragment")
     */
    protected void hideLoading() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("OacgLoadingFragment");
        // instanceof is false for null, so when no loading fragment is shown nothing happens;
        // dismissAllowingStateLoss lets the dismissal proceed even after state has been saved.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * 按系统默认方式返回 (保留已经 setResult 的结果)
     */
    public void onBackPressedWithResult() {
        // Calls the parent implementation directly, so any onBackPressed override in a subclass is
        // skipped.
        super.onBackPressed();
    }
}
