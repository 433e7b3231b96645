/*
 * Base fragment for the app's screens. It provides a main-thread Handler whose messages reach
 * onHandleMessage only while the fragment's view exists, and uiDestroy clears that handler's
 * queue. On each resume it repaints the fl_bg_title view when the shared theme color has changed.
 * Like the base activity, it offers a reusable loading dialog, login and user lookups through
 * UserHelper, a lazily built ImageLoader, and toast messages.
 */
package com.beltetec.czklibrary.ui.fragment.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.error.OacgLoadingDialog;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.library.ui.framwork.BaseFrameworkFragment;

public abstract class BaseFragment extends BaseFrameworkFragment implements
        View.OnClickListener {
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the view is gone are dropped, so onHandleMessage can use
            // views without null checks.
            if (isViewCreated()) {
                onHandleMessage(msg);
            }
        }
    };
    /**
     * Starts at -1 so the first resume paints the title bar unless the theme color is itself -1.
     */
    protected int currentThemeColor = -1;
    private OacgLoadingDialog loadingDialog;
    private ImageLoader imageLoader;

    protected void onHandleMessage(Message msg) {

    }

    /**
     * 控件初始化
     */
    public abstract void initViews(View v);

    protected void showLoading(boolean autoCancel) {
        if (loadingDialog == null) {
            // The first call shows the dialog through the child fragment manager; the else branch
            // reshows the same instance only if showLoading is called again before hideLoading.
            loadingDialog = OacgLoadingDialog.show(getChildFragmentManager(),
                    null, autoCancel);
        } else {
            loadingDialog.show(getFragmentManager(), "OacgLoadingFragment");
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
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
    public String getUserId() {
        return UserHelper.getUserId();
    }

    /**
     * 断言是否登录
     */
    public boolean assertLogin() {
        return ActivityNavigator.checkLoggedIn(getActivity());
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);
        }
        return imageLoader;
    }

    @Override
    public void initViewListener(View rootView) {
        // Called by the framework with the inflated root view and passed on to the subclass
        // initViews.
        initViews(rootView);

    }

    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public void uiDestroy() {
        // A null token removes every pending message and posted runnable for this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a theme changed on another screen shows up when the user
        // returns here.
        applyTheme();
    }

    protected void applyTheme() {
        int themeColor = AppContext.getInstance().getThemeColor();
        if (currentThemeColor != themeColor) {
            currentThemeColor = themeColor;
            setTitleBarColor(themeColor);
        }
    }

    protected void setTitleBarColor(int color) {
        View titleBarView = getTitleBarView();
        if (titleBarView != null) {
            titleBarView.setBackgroundColor(color);
        }
    }

    protected View getTitleBarView() {
        // Returns null before the view is created, which setTitleBarColor treats as having nothing
        // to paint.
        return rootView == null ? null : rootView.findViewById(R.id.fl_bg_title);
    }

    @Override
    protected void displayMessage(String message) {
        ToastUtil.show(getActivity(), message);
    }
}
