/*
 * Base screen for the app's activities. onCreate hides the window title, sets the subclass layout
 * and applies the theme, then runs loadArguments and either calls findViews, initComponents and
 * doBusiness in that order or finishes the activity. onResume repaints the status bar and title
 * bar only when the shared theme color has changed, and Baidu statistics are reported on resume
 * and pause. Subclasses also get a reusable loading dialog, login helpers backed by UserHelper, a
 * lazily built ImageLoader, and click routing through onViewClick by view id.
 */
package com.beltetec.czklibrary.ui.acitivity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.error.OacgLoadingDialog;
import com.beltetec.libraryswipe.BaseSwipeBackActivity;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;

public abstract class BaseMainActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Last theme color painted, starting at -1 so the first applyTheme paints the bars unless the
     * theme color is itself -1.
     */
    private int currentThemeColor = -1;
    private OacgLoadingDialog loadingDialog;
    private ImageLoader imageLoader;

    protected abstract int getLayoutRes();

    protected abstract void findViews();

    protected abstract void initComponents();

    protected abstract void doBusiness();

    protected abstract void uiDestroy();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        hideTitleBar();
        initSystemUi();
        setContentView(getLayoutRes());
        AppContext.getInstance().applyTheme();
        initTheme();
        getSwipeBackLayout().setSwipeMode(49);
        getSwipeBackLayout().setEdgeTrackingEnabled(1);

        // A subclass returns false here when its required input is missing, and the activity then
        // finishes without building any views.
        if (loadArguments(savedInstanceState)) {
            findViews();
            initComponents();
            doBusiness();
        } else {
            finish();
        }
    }

    public void initTheme() {
    }

    protected void applyTheme() {
        int themeColor = AppContext.getInstance().getThemeColor();
        // Example: on the first resume, -1 differs from the theme color, so both bars are painted;
        // if a later resume sees the same color, nothing is repainted.
        if (currentThemeColor != themeColor) {
            currentThemeColor = themeColor;
            setStatusBarColor(themeColor);
        }
    }

    protected void setStatusBarColor(int color) {
        // Tints the system status bar, then paints the subclass title bar, if the layout has one,
        // in the same color.
        StatusBarUtil.setColor(activity, color, 0);
        View titleBarView = getTitleBarView();
        if (titleBarView != null) {
            titleBarView.setBackgroundColor(color);
        }
    }

    protected View getTitleBarView() {
        return findViewById(R.id.fl_bg_title);
    }

    protected void hideTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        applyTheme();
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        uiDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the framework has saved its own state, so subclass keys go into the same
        // bundle that loadArguments receives when the activity is recreated.
        saveArguments(outState);
    }

    @Override
    public void onLowMemory() {
        // Drops Glide's in-memory image cache to free heap before the default low-memory handling
        // runs.
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back handling;
        // onBackPressedForResult is the route to the default behaviour.
        finish();
    }

    public void onBackPressedForResult() {
        super.onBackPressed();
    }

    /**
     * 加载参数
     */
    protected boolean loadArguments(Bundle savedInstanceState) {
        return true;
    }

    /**
     * 保存参数
     */
    protected void saveArguments(Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        // Views registered with this activity as their listener arrive here, and subclasses branch
        // on the id in onViewClick.
        onViewClick(v, v.getId());
    }

    protected void onViewClick(View v, int id) {

    }

    protected void showLoading(boolean autoCancel) {
        if (loadingDialog == null) {
            // The first call creates and shows the dialog; the else branch shows the same instance
            // again only when showLoading is called twice without a hideLoading in between.
            loadingDialog = OacgLoadingDialog.show(getSupportFragmentManager(), null, autoCancel);
        } else {
            loadingDialog.show(getSupportFragmentManager(), "OacgLoadingFragment");
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference means the next showLoading creates a new dialog.
            loadingDialog = null;
        }
    }

    /*
     * 获取是否登录
     * */
    public boolean isUserLogin() {
        return UserHelper.isLogin();
    }

    /**
     * 用户登录信息
     */
    public CbUserInfoData getUserInfo() {
        return UserHelper.getUserInfo();
    }

    /*
     * 获取用户id
     * */
    public String getLoginUserId() {
        return UserHelper.getUserId();
    }

    /**
     * 断言是否登录
     */
    public boolean assertLogin() {
        return ActivityNavigator.checkLoggedIn(activity);
    }

    public ImageLoader getImageLoader() {
        // Created on first use and then reused for the life of the activity.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);
        }
        return imageLoader;
    }

    @Override
    protected void showToast(String content) {
        ToastUtil.show(activity, content);
    }
}
