/*
 * Resolves the app's storage folders under a "zhankai" root on external storage, or on the data
 * directory when external storage is not mounted. getDirByType maps a numeric type to a subfolder
 * and creates it on demand. hashName turns a string into a salted double digest for use as a name.
 */
package com.beltetec.czklibrary.config;

import android.os.Environment;
import android.text.TextUtils;

import com.beltetec.lib.util.HashUtils;

import java.io.File;

public class StorageDirs {

    /**
     * Appended to the first digest in hashName, so changing it changes every derived name.
     */
    private static String salt="SALT_PLACEHOLDER";//密钥

    public static File getTempDir(){
         return getDirByType(1);
    }

    // 1 temp, 2 user, 3 download, 5 other, 6 file; anything else falls back to "other"
    public static File getDirByType(int type) {
        String fileName="";
        if(type==1){
            fileName="temp";
        }else if(type==2){
            fileName="user";
        }else if(type==6){
            fileName="file";
        }else if(type==3){
            fileName="download";
        }else if(type==5){
            fileName="other";
        }

        String path;
        // Any type outside the mapped set lands in "other", e.g. type 4 gives <root>/other.
        if(TextUtils.isEmpty(fileName)){
            path=getRootDir()+File.separator+"other";
        }else{
            path=getRootDir()+File.separator+fileName;
        }

        File dir=new File(path);
        // The mkdirs result is not checked, so the returned File may point to a folder that was
        // not created.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getRootDir() {
        return getStorageRoot()+ File.separator+"zhankai";
    }

    public static String getStorageRoot() {
        String root;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            root =Environment.getDataDirectory().getAbsolutePath();
        }
        return root;
    }

    /**
     * Computes digest(digest(s) + salt); a null or empty input comes back unchanged.
     */
    public static String hashName(String s) {
        if(!TextUtils.isEmpty(s)){
            return HashUtils.digest(HashUtils.digest(s)+salt);
        }
        return s;
    }

    public static File getUserImageFile() {
        return new File(getTempDir(),"USER_IMAGE.png");
    }


}
