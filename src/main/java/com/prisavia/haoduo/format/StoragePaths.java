/*
 * Builds app directories under a "haoduo" folder, on external storage when it is mounted and
 * otherwise under the data directory, and creates them on demand. getDirByType maps type codes 1
 * to 7 to subfolder names. getDownloadDir prefers a path saved in the UI preferences and falls
 * back to type 3. The class also holds a double-hash signing helper.
 */
package com.prisavia.haoduo.format;

import android.os.Environment;
import android.text.TextUtils;

import com.beltetec.library.ui.util.PreferenceHelper;

import java.io.File;

/**
 * 获取APP文件保存路径
 */

public class StoragePaths {

  public static String identity(String o){
    return o;
  }
  /********************
   * 这里主要定义的是app保存路径
   ***************************/

  /**
   * 临时目录
   * @return
   */
  public static File getTempDir(){
    return getDirByType(1);
  }


  public static File getDirByType(int type){
    String dir ="";
    // Unknown codes leave dir empty and resolve to the "other" folder, the same as code 5; for
    // example, 9 gives <root>/haoduo/other.
    switch (type){
      case 1:
        dir = "temp";
        break;
      case 2:
        dir = "user";
        break;
      case 3:
        dir = "download";
        break;
      case 4:
        dir = "lock";
        break;
      case 5:
        dir = "other";
        break;
      case 6:
        dir = "file";
        break;
      case 7:
        dir = "lockblu";
        break;
    }
    if (TextUtils.isEmpty(dir)){
      dir = "other";
      dir = getRootDir()+ File.separator+dir;
    }else{
      dir = getRootDir()+ File.separator+dir;
    }
    File file = new File(dir);
    if(!file.exists())
      file.mkdirs();
    return file;
  }

  /***
   * 获取根目录
   * @return
   */
  public  static String getRootDir(){
    return getStorageRoot()+File.separator+"haoduo";
  }

  /***
   * 获取存储根目录
   * @return
   */
  public static String getStorageRoot(){
    // The mount state is checked on every call, so the root can switch between external storage
    // and the data directory.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
      ?Environment.getExternalStorageDirectory().getAbsolutePath()
      :Environment.getDataDirectory().getAbsolutePath();
  }

  /***
   * 用户图像文件
   * @return
   */
  public static File getUserImageFile() {
    File root = getTempDir();
    return new File(root, "USER_IMAGE.png");
  }


  /***
   * 添加签名
   * @return
   */
  private static String salt="SIGN_SALT_PLACEHOLDER";
  public static String signWithSalt(String originString){
    // Null or empty input is returned unchanged. Otherwise the text is hashed, the salt is
    // appended, and the result is hashed again.
    return TextUtils.isEmpty(originString)?originString:com.beltetec.lib.util.HashUtils.hash(com.beltetec.lib.util.HashUtils.hash(originString)+salt);
  }

  private static final String DOWNLOAD_PATH="DOWNLOAD_PATH";
  public static  File getDownloadDir(){
    PreferenceHelper ph=AppContext.getInstance().getUiPrefs();
    String path= ph.getString(DOWNLOAD_PATH);
    if(!TextUtils.isEmpty(path)){
      File file=new File(path);
      // A saved path that exists or can be created wins; otherwise the type 3 download folder is
      // used.
      if(file.exists()||file.mkdirs()){
        return file;
      }
    }
    return  getDirByType(3);
  }

  /**
   * 设置下载路径
   * @param f
   * @return
   */
  public static  boolean setDownloadDir(File f){
    // Rejects null or uncreatable folders without touching preferences. It stores the absolute
    // path so later getDownloadDir calls find it.
    if(f==null||!(f.exists()||f.mkdirs())) return false;
    PreferenceHelper ph=AppContext.getInstance().getUiPrefs();
    ph.putString(DOWNLOAD_PATH,f.getAbsolutePath());
    return true;
  }

}
