/*
 * Shared fragment base mirroring the activity base. It reads login state from UserSession and
 * shows messages as toasts. It keeps one loading dialog and a lazily built image loader, and
 * reports page start and end to the stats helper. On each resume it repaints the fl_bg_title bar
 * when the theme colour from AppContext has changed. The view and lifecycle hooks are empty
 * defaults for subclasses to override.
 */
package com.prisavia.haoduo.ui.fragment.base;

import android.view.View;

import com.prisavia.haoduo.format.AppContext;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.prisavia.haoduo.mvp.base.UserIdProvider;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.error.LoadingDialog;
import com.beltetec.library.ui.framwork.BaseFrameworkFragment;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;

import lon.ei.acncb.R;

/**
 * 所有fragment的基类
 */
public abstract class BaseFragment extends BaseFrameworkFragment implements View.OnClickListener,
    UserIdProvider {

  private LoadingDialog loadingDialog;
  private ImageLoader imageLoader;

  @Override
  public String getUserId_2() {
    return UserSession.getUserId();
  }


  public CbUserInfoData getOacgUserData() {
    return UserSession.getUserInfo();
  }

  public boolean isLogin() {
    return UserSession.isLoggedIn();
  }


  @Override
  protected void displayMessage(String msg) {
    ToastUtil.show(getContext(), msg);
  }

  @Override
  public void initView(View view) {

  }

  @Override
  public void initViewListener(View view) {

  }

  @Override
  public void onViewClick(View v, int id) {
  }

  @Override
  public void uiDestroy() {

  }

  /**
   * 显示进度条
   */
  protected void showLoading(boolean showText) {
    if (loadingDialog == null) {
      // The dialog is created once with showText. Later calls re-show that same instance, so a new
      // showText has no effect until hideLoading clears it.
      loadingDialog = LoadingDialog.newInstance(getChildFragmentManager(), null, showText);
    } else {
      loadingDialog.show(getFragmentManager(), "OacgLoadingFragment");
    }
  }

  /**
   * 获取imageLoad
   */
  public ImageLoader getImageLoader() {
    if (imageLoader == null) {
      // Created on first request and reused while the fragment lives.
      imageLoader = new ImageLoader(this);
    }
    return imageLoader;
  }

  /**
   * 隐藏加载框 如果正在显示 则隐藏
   */
  protected void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      // Dropping the reference makes the next showLoading create a fresh dialog.
      loadingDialog = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    BaiduHelper.pageStart(this);
    // Runs after the superclass resume, so rootView is set up when the title bar is looked up.
    updateTheme();
  }

  @Override
  public void onPause() {
    super.onPause();
    BaiduHelper.pageEnd(this);
  }

  //当前主题颜色（手动跟踪当前颜色）
  private int lastThemeColor = -1;

  /**
   * 更新主题
   */
  protected void updateTheme() {
    int themeColor = AppContext.getInstance().getThemeMode();
    // -1 means no colour applied yet, so the first resume always paints. Later resumes only
    // repaint on a change.
    if (lastThemeColor != themeColor) {
      lastThemeColor = themeColor;
      applyThemeColor(themeColor);
    }
  }

  /**
   * Unlike the activity version, only the title bar is coloured, not the status bar.
   */
  protected void applyThemeColor(int themeColor) {
    View titleBar = getTitleBarView();
    if (titleBar != null) {
      titleBar.setBackgroundColor(themeColor);
    }
  }

  protected View getTitleBarView() {
    // Returns null before the root view exists, and applyThemeColor then skips painting.
    return rootView == null ? null : rootView.findViewById(R.id.fl_bg_title);
  }

  protected boolean checkGuideShown() {
    return ActivityNavigator.checkLoggedIn(getActivity());
  }
}
