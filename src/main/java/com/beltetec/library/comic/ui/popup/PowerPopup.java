/*
 * Brightness popup: a seek bar from 0 to 255 applies each progress change to the activity through
 * BrightnessUtils and stores it in power. The next show therefore restores the last value, and the
 * first show starts at 50. The popup appears centered, with the shorter screen side as its width.
 */
package com.beltetec.library.comic.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;

import com.beltetec.base.utils.base.BrightnessUtils;
import com.beltetec.library.comic.R;

/**
 * 屏幕亮度调节弹窗
 */
public class PowerPopup extends BaseComicPopup {
  protected SeekBar seekBar;
  /**
   * -1 means no value has been set yet; showAtCenter replaces it with 50.
   */
  protected int power = -1;

  public PowerPopup(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.comic_pop_power;
  }

  @Override
  protected void initView(View contentView) {
    seekBar = popupView.findViewById(R.id.sb_power);
    // Progress goes to setBrightness unchanged, so the bar covers 0 to 255.
    seekBar.setMax(255);
  }

  @Override
  protected void initViewListener(View contentView) {
    seekBar
        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {

          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
          }

          @Override
          public void onProgressChanged(SeekBar seekBar, int progress,
              boolean fromUser) {
            // This also fires for programmatic changes, so the setProgress in showAtCenter applies
            // the brightness as well.
            setBrightness(progress);
            power = progress;
          }
        });
  }

  @Override
  protected void configureWindow() {
    super.configureWindow();
    setTouchable(true);
    setOutsideTouchable(true);
    setAnimationStyle(R.style.BottomDialogAnim);
  }

  public void showAtCenter(View parent) {
    // Width is the shorter screen side, or -1 (match parent) when the context was not an Activity.
    setWidth(getScreenWidth());
    if (power < 0) {
      power = 50;
    }
    seekBar.setProgress(power);
    this.showAtLocation(parent, Gravity.CENTER, 0, 0);
  }

  //设置屏幕亮度
  public void setBrightness(int brightness) {
    // The context must be an Activity; any other context makes this cast throw ClassCastException.
    BrightnessUtils.setBrightness((Activity) context, brightness);
  }


}
