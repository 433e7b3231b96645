/*
 * Base for comic popups: it keeps the creating context, records the shorter screen side when that
 * context is an Activity, and offers toast helpers that take text or a string resource id.
 */
package com.beltetec.library.comic.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.comic.util.TextFormatter;
import com.beltetec.library.ui.popup.BasePopupWindow;

public abstract class BaseComicPopup extends BasePopupWindow {

  protected Context context;
  /**
   * Stays -1 when the context is not an Activity. A subclass that calls setWidth(getScreenWidth())
   * then passes -1, the value of MATCH_PARENT.
   */
  protected int screenWidth = -1;

  public int getScreenWidth() {
    return screenWidth;
  }

  public BaseComicPopup(Context context) {
    super(context);
    this.context = context;
    if (this.context instanceof Activity) {
      screenWidth = TextFormatter.getMinScreenSide((Activity) this.context);
    }
  }


  protected void showToast(String msg) {
    ToastUtil.show(context, msg);
  }

  protected void showToast(@StringRes int msg) {
    showToast(context.getString(msg));
  }


}
