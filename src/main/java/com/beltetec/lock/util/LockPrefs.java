/*
 * Provides static getters and setters for the lock settings kept in the "LOCK_SP_NAME" store
 * through PreferenceHelper. Defaults when unset: lock off, top pull on, top item off, music on.
 * getLockFile turns the saved path into a File and otherwise asks LockImageLoader for one.
 */
package com.beltetec.lock.util;

import android.content.Context;
import android.text.TextUtils;

import com.beltetec.library.ui.prefs.PreferenceHelper;
import com.beltetec.lock.control.LockImageLoader;

import java.io.File;

public class LockPrefs {
    private static final String LOCK_SP_NAME = "LOCK_SP_NAME";
    private static final String LOCK_FILE = "LOCK_FILE";
    private static final String LOCK_ENABLE = "LOCK_ENABLE";
    private static final String LOCK_TOP_PULL = "LOCK_TOP_PULL";
    private static final String LOCK_TOP_ITEM = "LOCK_TOP_ITEM";
    private static final String LOCK_MUSIC = "LOCK_MUSIC";

    public static boolean isLockEnabled(Context context){
        return  getPrefs(context).getBoolean(LOCK_ENABLE,false);
    }

    public static void setLockEnabled(Context context ,boolean isEnable){
        getPrefs(context).putBoolean(LOCK_ENABLE,isEnable);

    }

    public static boolean isTopPullEnabled(Context context){
        return  getPrefs(context).getBoolean(LOCK_TOP_PULL,true);
    }

    public static void setTopPullEnabled(Context context ,boolean isEnable){
        getPrefs(context).putBoolean(LOCK_TOP_PULL,isEnable);
    }

    public static boolean isTopItemEnabled(Context context){
        return  getPrefs(context).getBoolean(LOCK_TOP_ITEM,false);
    }

    public static void setTopItemEnabled(Context context ,boolean isEnable){
        getPrefs(context).putBoolean(LOCK_TOP_ITEM,isEnable);
    }

    public static boolean isMusicEnabled(Context context){
        return  getPrefs(context).getBoolean(LOCK_MUSIC,true);
    }

    public static void setMusicEnabled(Context context ,boolean isEnable){
        getPrefs(context).putBoolean(LOCK_MUSIC,isEnable);
    }

    /**
     * Each call makes a new helper on the same store name, so the accessors share no state beyond
     * the stored values.
     */
    public static PreferenceHelper getPrefs(Context context) {
        return new PreferenceHelper(context, LOCK_SP_NAME);
    }

    public static void setLockFile(Context context,String path){
        getPrefs(context).putString(LOCK_FILE,path);
    }

    // Falls back to the loader's next file when the saved one is missing
    public static File getLockFile(Context context){
        String tempPath = getPrefs(context).getString(LOCK_FILE);
        File file;
        // An empty or missing path and a path to a file that no longer exists all fall through to
        // nextFile.
        if(!TextUtils.isEmpty(tempPath)){
            file = new File(tempPath);
            if(file.exists()){
                return file;
            }
        }
        return LockImageLoader.getInstance().nextFile();
    }
}
