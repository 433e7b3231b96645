/*
 * Shared activity base that fixes the setup order for subclasses. onCreate runs preInit, the
 * layout, soft-input resize, AppContext init and initTheme, then the checkParams gate, then
 * initViews, initListeners and loadData in that order. It also re-applies the theme colour on
 * resume only when it changed, and forwards lifecycle events to the stats helper, release and
 * saveState. It routes clicks through handleClick, reads login state from UserSession, and keeps
 * one loading dialog and a lazily built image loader per activity.
 */
package com.prisavia.haoduo.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.format.AppContext;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.prisavia.haoduo.mvp.base.UserIdProvider;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.jaeger.library.StatusBarUtil;
import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.error.LoadingDialog;
import com.beltetec.library.ui.activity.BaseActivity;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;

import lon.ei.acncb.R;

/**
 * 所有activity的基类
 */
public abstract class BaseMainActivity extends BaseActivity implements View.OnClickListener,
    UserIdProvider {

  private LoadingDialog loadingDialog;
  private ImageLoader imageLoader;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before setContentView, so subclasses can prepare anything the layout or window needs.
    preInit();
    setContentView(getLayoutId());

    //输入法弹出时调整布局大小
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    AppContext.getInstance().init(this);
    initTheme();
    // When checkParams returns false no views are initialised and the activity finishes, so
    // initViews, initListeners and loadData may assume their parameters are valid.
    if (checkParams(savedInstanceState)) {
      initViews();
      initListeners();
      loadData();
    } else {
      finish();
    }
  }

  /**
   * 在页面加载前会调用此方法
   */
  public void initTheme() {

  }

  protected void preInit() {
  }

  //当前主题颜色（手动跟踪当前颜色）
  private int lastThemeColor = -1;

  /**
   * 更新主题
   */
  protected void updateTheme() {
    int themeColor = AppContext.getInstance().getThemeMode();
    // lastThemeColor starts at -1, so the first call always applies the colour. Later calls only
    // repaint when AppContext reports a different theme value.
    if (lastThemeColor != themeColor) {
      lastThemeColor = themeColor;
      applyThemeColor(themeColor);
    }
  }

  protected void applyThemeColor(int themeColor) {
    StatusBarUtil.setColor(activity, themeColor, 0);
    View titleBar = getTitleBarView();
    if (titleBar != null) {
      titleBar.setBackgroundColor(themeColor);
    }
  }

  protected View getTitleBarView() {
    return findViewById(R.id.fl_bg_title);
  }

  @Override
  protected void onResume() {
    // The theme is checked on every resume, so a theme changed while this activity was in the
    // background is applied on return.
    updateTheme();
    super.onResume();
    BaiduHelper.initStats(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    BaiduHelper.pauseStats(this);
  }

  @Override
  protected void onDestroy() {
    // release runs before the superclass teardown, so subclasses can still use their views and
    // helpers while freeing them.
    release();
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    saveState(outState);
  }

  @Override
  public void onLowMemory() {
    Glide.get(this).clearMemory();
    super.onLowMemory();
  }

  protected abstract int getLayoutId();

  /**
   * 页面需要释放的资源
   */
  protected abstract void release();

  /**
   * 保存 具体实现做一些页面数据保存
   */
  protected void saveState(Bundle state) {

  }

  /**
   * 初始化views
   */
  protected abstract void initViews();

  /**
   * 初始化 Listener
   */
  protected abstract void initListeners();

  /**
   * 加载数据
   */
  protected abstract void loadData();


  @Override
  public void onBackPressed() {
    // Back always finishes the activity directly. onBackPressedForResult below goes through the
    // framework's default back handling instead.
    finish();
  }

  public void onBackPressedForResult() {
    super.onBackPressed();
  }

  /**
   * 在初始化前 进行的一些参数的检查
   *
   * @return true:可以继续下面的初始化 false:结束activity
   */
  protected boolean checkParams(Bundle savedInstanceState) {
    return true;
  }

  @Override
  public String getUserId_2() {
    return UserSession.getUserId();
  }

  public UiUserData getUserData() {
    return UserSession.getUserData();
  }

  public CbUserInfoData getOacgUserData() {
    return UserSession.getUserInfo();
  }

  public boolean isLogin() {
    return UserSession.isLoggedIn();
  }

  @Override
  public void onClick(View v) {
    handleClick(v, v.getId());
  }

  protected void handleClick(View v, int id) {

  }

  /**
   * 显示进度条
   */
  protected void showLoading(boolean showText) {
    // The first call creates the dialog with showText. Later calls re-show that same dialog under
    // a fixed tag, so a different showText is ignored until hideLoading clears it.
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog.newInstance(getSupportFragmentManager(), null, showText);
    } else {
      loadingDialog.show(getSupportFragmentManager(), "OacgLoadingFragment");
    }
  }

  /**
   * 隐藏加载框 如果正在显示 则隐藏
   */
  protected void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      // Clearing the reference makes the next showLoading build a new dialog.
      loadingDialog = null;
    }
  }

  protected boolean checkGuideShown() {
    return ActivityNavigator.checkLoggedIn(this);
  }

  /**
   * 获取imageLoad
   */
  public ImageLoader getImageLoader() {
    // Created on first request and kept for the activity's lifetime.
    if (imageLoader == null) {
      imageLoader = new ImageLoader(this);
    }
    return imageLoader;
  }

  @Override
  protected void showMessage(String msg) {
    ToastUtil.show(activity, msg);
  }
}
