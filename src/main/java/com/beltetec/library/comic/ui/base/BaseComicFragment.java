/*
 * Base for comic fragments that mirrors the activity base: toast messages, a lazily created image
 * loader, a login check, and the theme color applied to the fragment's own title bar on resume
 * when it has changed. Resume and pause also bracket page tracking through SocialHelper.
 */
package com.beltetec.library.comic.ui.base;

import android.view.View;

import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;
import com.beltetec.library.comic.util.SocialHelper;
import com.beltetec.library.ui.framwork.BaseFrameworkFragment;

import comic.qingman.lib.base.UserHelper;
import comic.qingman.request.RequestManager;

/**
 * Fragment 基类
 */

public abstract class BaseComicFragment extends BaseFrameworkFragment {
  @Override
  protected void displayMessage(String message) {
    ToastUtil.show(getContext(), message);
  }


  private ImageLoader helper;
  /**
   * Created once per fragment on first call and reused after that.
   */
  protected ImageLoader getHelper() {
    if (helper == null) {
      helper = new ImageLoader(this);
    }
    return helper;
  }


  @Override
  public void onResume() {
    super.onResume();
    // The theme is applied after super.onResume, unlike the activity base, because the title bar
    // is looked up inside rootView.
    applyThemeColor();
    SocialHelper.trackFragmentStart(this);
  }

  @Override
  public void onPause() {
    SocialHelper.trackFragmentEnd(this);
    super.onPause();
  }



  /**
   * -1 until the first repaint, so the first theme color that differs from it is applied.
   */
  private int lastBgColor = -1;

  protected void applyThemeColor() {
    int color = RequestManager.getInstance().getThemeColor();
    if (lastBgColor != color) {
      lastBgColor = color;
      setBgColor(color);
    }
  }

  protected void setBgColor(int color) {
    View toolbar = getTitleBar();
    if (toolbar != null)
      toolbar.setBackgroundColor(color);
  }

  /**
   * Returns null before rootView exists or when the layout has no fl_bg_title, and setBgColor then
   * paints nothing.
   */
  protected View getTitleBar() {
    if (rootView == null)
      return null;
    return rootView.findViewById(R.id.fl_bg_title);
  }

  protected void onPrepare() {

  }

  protected void onFullScreenChanged(boolean isFull) {
  }

  public boolean isLoggedIn(){
    return UserHelper.isLoggedIn();
  }


}
