/*
 * Base activity that adds itself to ActivityStack when created and removes itself when destroyed.
 * It exposes itself to subclasses through four fields and sends permission results on to
 * onActivityResult. Every message helper ends in ToastUtil.show.
 */
package com.beltetec.library.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.beltetec.lib.util.ToastUtil;
import com.beltetec.libbaidu.StatUtils;

/**
 * Activity 基类: 提供 activity / context, 维护 ActivityStack, 消息提示和事件记录.
 */
// FragmentActivity, not AppCompatActivity: AppCompatActivity 25.3.1 narrows findViewById to View.
public abstract class BaseActivity extends FragmentActivity {

    protected FragmentActivity activity;
    protected Activity context;
    protected Activity mActivity;
    protected FragmentActivity mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // All four fields point to this activity; they differ only in their declared type.
        activity = this;
        context = this;
        mActivity = this;
        mContext = this;
        // Pushed before super.onCreate, so the stack entry exists for the whole of creation.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * 权限申请的结果也交给 onActivityResult (requestCode 不变, 全部授予时 resultCode 为 RESULT_OK)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts as granted only when at least one result came back and every result is
        // PERMISSION_GRANTED, so an empty results array counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        // For example, two results with one denied lead to onActivityResult(requestCode,
        // RESULT_CANCELED, null); the data intent is always null here.
        onActivityResult(requestCode, granted ? RESULT_OK : RESULT_CANCELED, null);
    }

    /**
     * setContentView 放入的根布局
     */
    protected View getRootLayout() {
        ViewGroup content = findViewById(android.R.id.content);
        // Returns the first child of the content frame, or the frame itself when nothing has been
        // set yet.
        return content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    protected void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    protected void showMessageRes(int resId) {
        showMessage(getString(resId));
    }

    protected void showToast(String msg) {
        showMessage(msg);
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void showToastRes(int resId) {
        showToast(getString(resId));
    }

    /**
     * 记录一次用户操作 (事件名为页面类名, 标签为 event)
     */
    public void recordEvent(String event) {
        // Uses the runtime class name, so each subclass logs under its own page name.
        StatUtils.logEvent(this, getClass().getSimpleName(), event);
    }
}
