/*
 * Shared base for comic screens: it initializes the request manager before the theme, shows
 * toasts, lazily creates one image loader, and reads login state through UserHelper. On every
 * resume it reads the theme color and repaints the status bar and title bar if the color changed
 * since the last repaint, then starts statistics. onPause stops those statistics. onSaveState and
 * onWindowReady are empty hooks, called from onSaveInstanceState and onAttachedToWindow, for
 * subclasses to override.
 */
package com.beltetec.library.comic.ui.base;

import android.os.Bundle;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.library.comic.util.SocialHelper;
import com.beltetec.libraryswipe.BaseSwipeBackFrameworkActivity;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;

import comic.qingman.lib.base.UserHelper;
import comic.qingman.request.RequestManager;

/**
 * activity 基类
 */
public abstract class BaseComicActivity extends BaseSwipeBackFrameworkActivity {

  @Override
  protected void initTheme() {
    // RequestManager is set up ahead of the base theme step, so later getThemeColor calls such as in
    // applyThemeColor find it initialized.
    RequestManager.getInstance().init(activity);
    super.initTheme();
  }

  @Override
  protected void showToast(String msg) {
    ToastUtil.show(activity, msg);
  }

  private ImageLoader helper;

  /**
   * Creates the loader on first use, bound to this activity, and returns that same instance on
   * every later call.
   */
  protected ImageLoader getHelper() {
    if (helper == null) {
      helper = new ImageLoader(this);
    }
    return helper;
  }

  /**
   * ui 销毁
   */
  @Override
  public void uiDestroy(){

  }

  //===========================用户信息相关===================================

  public String getUid(){
    return  UserHelper.getUserToken();
  }

  //用户是否登陆
  public boolean isLogin(){
    return UserHelper.isLoggedIn();
  }

  public CbUserInfoData getUserInfo(){
    return  UserHelper.getUserInfo();
  }

  /**
   * Returns the login state. When the user is logged out it also shows a prompt and opens the
   * login screen, so a caller can simply return when this is false.
   */
  public boolean assertLogin(){
    boolean islogin = isLogin();
    if (!islogin){
      showToast(R.string.please_login_first);
      ComicNavigator.openLogin(activity);
    }
    return islogin;
  }





  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Runs after super, so subclasses add their own entries to the bundle the framework has
    // already filled.
    onSaveState(outState);
  }

  protected void onSaveState(Bundle outState){

  }


  protected void onFullScreenChanged(boolean isFull) {

  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    onWindowReady();
  }

  /**
   * 窗口已添加到屏幕 (onAttachedToWindow), 此时可读取显示尺寸
   */
  protected void onWindowReady() {

  }

  /**
   * Holds the color last pushed to the bars; it starts at -1, so the first theme color that
   * differs from it triggers a repaint.
   */
  private int lastBgColor = -1;

  /**
   * Repaints only on change: if two resumes read the same theme color, the second makes no
   * StatusBarUtil or view calls.
   */
  protected void applyThemeColor() {
    int color = RequestManager.getInstance().getThemeColor();
    if (lastBgColor != color) {
      lastBgColor = color;
      setStatusBarColor(color);
    }
  }

  protected void setStatusBarColor(int color) {
    // The third argument is the status bar alpha; 0 draws the plain color with no darkening layer.
    StatusBarUtil.setColor(activity,color,0);
    View toolbar = getTitleBar();
    if (toolbar != null)
      toolbar.setBackgroundColor(color);
  }

  /**
   * Subclasses can override this when their title bar has another id. It returns null when the
   * layout has no fl_bg_title, and setStatusBarColor allows for that.
   */
  protected View getTitleBar() {
    return findViewById(R.id.fl_bg_title);
  }


  @Override
  protected void onResume() {
    // This is checked on every resume, so a theme change made while this screen was in the
    // background shows when the user returns.
    applyThemeColor();
    super.onResume();
    SocialHelper.startStatistics(this);
  }

  @Override
  protected void onPause() {
    // Statistics stop before super.onPause, matching the start that follows super.onResume.
    SocialHelper.stopStatistics(this);
    super.onPause();
  }





  protected void onPrepare() {

  }
}
