/*
 * Static helpers that read package, manifest meta-data, WiFi and device details through the
 * context held by AppContext, so AppContext.init must have run. Most failures become fallback
 * values instead of exceptions. Package info, meta-data and WiFi info fall back to null, version
 * name and code to "" and -1, the MAC to twelve zeros, and the model to "nan".
 */
package com.prisavia.haoduo.format;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.beltetec.lib.util.LibUtils;

/**
 * 用于获取app相关信息的辅助类
 */

public class AppInfo {
  private static String CHANNEL_KEY = "BaiduMobAd_CHANNEL";

  private static Context getContext(){
    return AppContext.getInstance().getContext();
  }

  public static String getPackageName(){
    return getContext().getPackageName();
  }

  public static PackageInfo getPackageInfo(){
    String packageName =getPackageName();
    if (!TextUtils.isEmpty(packageName)){
      try {
        // Flag 0 asks for no optional package details.
        return getContext().getPackageManager().getPackageInfo(packageName, 0);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    return null;
  }
  public static String getVersionName(){
    try {
      // getPackageInfo returns null on failure. The NullPointerException from reading versionName
      // is caught here and turned into "".
      return getPackageInfo().versionName;
    } catch (Exception e) {
      return "";
    }
  }
  public static int getVersionCode(){
    try {
      return getPackageInfo().versionCode;
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * 应用安装渠道
   * @return
   */
  public static String getChannel(){
    // Reads the manifest meta-data entry named by CHANNEL_KEY as a string.
    return getMetaString(CHANNEL_KEY);
  }

  /****************
   * 获取manifest中application的meta-data数据
   * @param metaDataName meta-data的name
   * @return
   ****************************/
  public static Object getMetaData(String metaDataName) {
    Object obj = null;
    try {
      PackageManager packageManager = getContext().getPackageManager();
      if (packageManager != null) {
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(),
          PackageManager.GET_META_DATA);
        if (applicationInfo != null && applicationInfo.metaData != null) {
          obj = applicationInfo.metaData.get(metaDataName);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj;
  }

  public static String getMetaString(String metaDataName) {
    // Passes "" as the default, since getMetaData yields null when the entry or the whole
    // meta-data bundle is absent.
    return LibUtils.getString(getMetaData(metaDataName),"");
  }



  /**
   * WiFi连接状态
   * @return
   */
  public static WifiInfo getWifiInfo(){
    try{
      WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
      return wifiManager.getConnectionInfo();
    }catch (Exception e){
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取设备的mac地址
   * @return
   */
  public static String getMacAddress2(){
    String mac=null;
    try{
      mac=getWifiInfo().getMacAddress();
    }catch (Exception e){
      e.printStackTrace();
    }
    // Strips the colons from the MAC. A null WiFi info lands in the catch, and that or an empty
    // MAC falls back to "000000000000".
    return TextUtils.isEmpty(mac)?"000000000000":mac.replace(":","");
  }

  /**
   * 设备型号
   * @return
   */
  public static String getDeviceModel(){
    try {
      // Joins manufacturer and model with a comma; for example, manufacturer X and model Y give
      // "X,Y".
      String data= Build.MANUFACTURER+","+ Build.MODEL;
      return TextUtils.isEmpty(data)?"nan":data;
    }catch (Exception e){
      return "nan";
    }
  }

}
