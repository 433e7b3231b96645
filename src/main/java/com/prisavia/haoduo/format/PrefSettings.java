/*
 * Static getters and setters for boolean UI settings. Each is stored under a fixed key in
 * AppContext's preferences helper, so AppContext must be initialised first. When unset, push and
 * the browser-mode first-use flag default to true and the rest to false.
 */
package com.prisavia.haoduo.format;

import com.beltetec.library.ui.util.PreferenceHelper;

import oacg.com.rxbus.RxBus;

/**
 * 用于管理APP设置的辅助类
 */

public class PrefSettings {

  public static PreferenceHelper getPrefs(){
    return AppContext.getInstance().getUiPrefs();
  }

  /********************
   * 本地相册模式
   ************************/
  public static boolean isSystemAlbumEnabled() {
    return getPrefs().getBoolean("UI_SYSTEM_ALBUM_ENABLE", false);
  }

  public static void setSystemAlbumEnabled(boolean i) {
    getPrefs().putBoolean("UI_SYSTEM_ALBUM_ENABLE", i);
  }

  /***********************
   * 浏览器标签模式
   *************************/
  public static boolean isBrowserEnabled() {
    return getPrefs().getBoolean("UI_BROWSER_ENABLE", false);
  }

  public static void setBrowserEnabled(boolean e) {
    getPrefs().putBoolean("UI_BROWSER_ENABLE", e);
  }

  /*******************
   * 推送是否开启
   ******************/
  public static boolean isPushEnabled() {
    return getPrefs().getBoolean("UI_PUSH_ENABLE", true);
  }

  public static void setPushEnabled(boolean e) {
    getPrefs().putBoolean("UI_PUSH_ENABLE", e);
  }


  public static void setTransEnabled(boolean e){
    getPrefs().putBoolean("UI_TRANS_ENABLE", e);
    // After saving, sends 106 on RxBus. This is the only setter here that broadcasts a change.
    RxBus.get().send(106);
  }

  public static boolean isTransEnabled(){
    return getPrefs().getBoolean("UI_TRANS_ENABLE", false);
  }
  //是否是第一次使用图片浏览器模式
  public static boolean isBrowserModeFirst(){
    // Reads as first use until setBrowserModeFirst(false) has been stored.
    return getPrefs().getBoolean("BROWSER_MODE_IS_FIRST_ENABLE", true);
  }

  public static void setBrowserModeFirst(boolean e){
    getPrefs().putBoolean("BROWSER_MODE_IS_FIRST_ENABLE", e);
  }

}
