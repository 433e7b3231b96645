/*
 * Works out where comic pages are kept and downloaded. Static helpers pick the storage root and
 * pass paths through SignUtils.sign. The singleton builds the download directory from a base path
 * saved in the comic_sp preferences, falling back to the storage root, then appends ComicQ and the
 * ComicPageDown folder name. getDownloadDir builds this once and keeps it in currentDownloadDir
 * for later calls.
 */
package comic.qingman.lib.base;

import android.os.Environment;
import android.text.TextUtils;

import com.beltetec.base.utils.ComicLog;
import com.beltetec.base.utils.base.PrefsHelper;
import com.beltetec.base.utils.base.SignUtils;

import comic.qingman.request.RequestManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面缓存管理
 */

public class PageCacheManager {
    //外部存储根目录，未挂载时为/data
    public static String getExternalStorageRoot() {
        String sdRoot;
        String storageState = Environment.getExternalStorageState();
        // Only the mounted state counts; any other state, read-only included, falls back to the
        // data directory.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            sdRoot = Environment.getDataDirectory().getAbsolutePath();
        }
        return sdRoot;
    }

    public static String decodeFilePath(String filePath){
        try {
            // If signing throws, the input path is returned unchanged.
            filePath = SignUtils.sign(filePath);
        } catch (Exception e) {
            ComicLog.log("BaseImageLoader","error");
        }
        return filePath;
    }
    public static String decodePublicPath(String filePath){

        try {
            // Only the text from the first "Public" onward is signed, so paths that differ only
            // before that marker give the same result; without the marker the whole path is
            // signed.
            int index = filePath.indexOf("Public");
            if (index >= 0) {
                filePath=SignUtils.sign(filePath.substring(index));
            }else{
                filePath = SignUtils.sign(filePath);
            }
        } catch (Exception e) {
            ComicLog.log("BaseImageLoader","error");
        }
        return filePath;
    }
    private PageCacheManager() {

    }
    //下载状态有改变
    public final String downloadChangeAction="FILE_DOWNLOAD_CHANGE";
    //本地目录名
    private String[] dirNames = new String[]{"ComicPageTempCaChe","ComicPageDown","ComicCover","other","apk"};
    private Map<String, StorageData> storedData = new HashMap<>();

    private static PageCacheManager instance;
    private String currentDownloadDir;//当前设置的下载路径

    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static synchronized PageCacheManager getInstance() {
        if (instance == null) {
            synchronized (PageCacheManager.class) {
                if (instance == null) {
                    instance = new PageCacheManager();
                }
            }
        }
        return instance;
    }

    //配置文件的操作
    private PrefsHelper spUtil;

    private PrefsHelper getSpUtil() {
        // Opened on first use with RequestManager's context, then reused.
        if (spUtil == null) {
            spUtil = new PrefsHelper(RequestManager.getInstance().getContext(), "comic_sp");
        }
        return spUtil;
    }

    public String getDownloadDir() {
        // Once set, the value is kept, so a later change to the saved directory does not reach
        // this method.
        if (TextUtils.isEmpty(currentDownloadDir)) {
            currentDownloadDir = getDefaultDownloadDir();
        }
        return currentDownloadDir;
    }

    //如果用户设置了下载目录，则用户的目录，否则是默认目录
    public String getDownloadDirOrRoot() {
        String newDir = getSavedDownloadDir();
        // The saved value already defaults to the storage root, so this fallback applies only when
        // an empty string was stored.
        if (TextUtils.isEmpty(newDir)) newDir = getExternalStorageRoot();
        return newDir;
    }

    //得到配置的下载目录
    public String getSavedDownloadDir() {
        String newDir = null;
        try {
            // The preference key is the ComicPageDown folder name; any read failure falls back to
            // the storage root.
            newDir = getSpUtil().getString(dirNames[1], getExternalStorageRoot());
        } catch (Exception e) {
            newDir = getExternalStorageRoot();
        }
        return newDir;
    }

    public String getDefaultDownloadDir(){
        return buildDownloadDir(getDownloadDirOrRoot());
    }

    //在给定目录下拼接下载目录
    public String buildDownloadDir(String basePath) {
        // Example: base /sdcard gives /sdcard/ComicQ/ComicPageDown.
        StringBuffer fileName = new StringBuffer();
        fileName.append(basePath);
        fileName.append(File.separator);
        fileName.append("ComicQ");
        fileName.append(File.separator);
        fileName.append(dirNames[1]);
        return fileName.toString();
    }
}
