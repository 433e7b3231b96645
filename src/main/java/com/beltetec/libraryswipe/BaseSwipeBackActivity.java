/*
 * Activity base that wraps its content in a SwipeBackLayout. The layout is created in onCreate and
 * attached in onPostCreate, after a subclass has called setContentView in its onCreate, so the
 * decor's content already exists when it is moved. getSwipeBackLayout and setSwipeBackEnable only
 * have a layout to work on after onCreate has run; before that the field is null.
 */
package com.beltetec.libraryswipe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.beltetec.library.ui.activity.BaseActivity;

/**
 * 支持从左边缘滑动返回的 Activity 基类
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    /**
     * 在 setContentView 之前调用: 让窗口自己绘制状态栏背景, 之后才能设置状态栏颜色
     */
    protected void initSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }
}
