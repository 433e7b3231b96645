/*
 * Activity base for lock screen pages. onCreate applies the lock theme, prepares the window and
 * inflates the subclass layout, then calls initView, initViewListener and doBusiness in that
 * order, or finishes when checkLaunchable refuses. onDestroy calls uiDestroy before the framework
 * teardown, and showMsg gives subclasses a shared way to show messages.
 */
package com.beltetec.lock.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.beltetec.lib.util.MessageUtil;
import com.beltetec.lock.R;

/**
 * Desc: 锁屛界面的activity
 */
public abstract class BaseLockActivity extends AppCompatActivity {

    protected Activity activity = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in force when the window and views
        // are created.
        setTheme(R.style.LockTheme);
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so any subclass that overrides
        // setupWindow depends on this order.
        setupWindow();
        setContentView(getLayoutRes());

        setupExtras();

        if (checkLaunchable(savedInstanceState)) {
            initView();
            initViewListener();
            doBusiness();
        } else {
            finish();
        }
    }

    /**
     * 检查当前界面是否可打开
     *
     * @return true, 可打开;  false，不可打开，将关闭本界面.
     */
    private boolean checkLaunchable(Bundle savedInstanceState) {
        // Returns true for every state, so onCreate always goes on to initView.
        return true;
    }

    private void setupExtras() {

    }

    protected void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);    //全屏
    }

    /**
     * 设置布局
     *
     * @return layout
     */
    protected abstract int getLayoutRes();

    //初始化界面
    protected abstract void initView();

    //初始化监听器,须重写
    protected abstract void initViewListener();

    //业务逻辑,须重写
    protected abstract void doBusiness();

    //用于ui销毁
    protected abstract void uiDestroy();

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs before super.onDestroy, while the activity and its views still
        // exist.
        uiDestroy();
        super.onDestroy();
    }

    public void showMsg(String msg) {
        MessageUtil.show(this, msg);
    }
}
