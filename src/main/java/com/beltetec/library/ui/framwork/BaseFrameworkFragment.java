/*
 * Base fragment that keeps its inflated root in rootView for as long as the view exists. The field
 * is set in onCreateView, passed through the init hooks, and cleared after uiDestroy in
 * onDestroyView. isViewCreated reads that field, and every message helper goes to the subclass's
 * displayMessage.
 */
package com.beltetec.library.ui.framwork;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类.
 * onCreateView: 加载 getLayoutRes() -> initView -> initViewListener -> doBusiness.
 * onDestroyView: uiDestroy, 之后 rootView 为 null.
 * 点击事件统一交给 onViewClick(v, v.getId()).
 */
public abstract class BaseFrameworkFragment extends Fragment implements View.OnClickListener {

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        initView(rootView);
        initViewListener(rootView);
        // doBusiness runs before onCreateView returns, so the view is not yet attached to its
        // container.
        doBusiness();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // uiDestroy runs while rootView is still set, so its cleanup can still reach the views.
        uiDestroy();
        rootView = null;
        super.onDestroyView();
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
        onViewClick(v, v.getId());
    }

    /**
     * 视图已创建且未销毁
     */
    public boolean isViewCreated() {
        return rootView != null;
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
        // The message is dropped when the fragment is not attached.
        if (isAdded()) {
            displayMessage(msg);
        }
    }

    protected void showToast(String msg) {
        displayMessage(msg);
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected abstract void displayMessage(String msg);
}
