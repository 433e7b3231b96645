/*
 * Locates the lock-screen picture folder under external storage, creating it when missing, and
 * lists the non-empty regular files in it with the newest first.
 */
package com.beltetec.lock.storage;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 锁屏图片的保存目录
 */
public class LockStorage {

    /**
     * 锁屏图片目录，不存在时创建
     */
    public static File ensureLockDir() {
        // The path is <external storage>/haoduo/lock, built with File.separator between the two
        // parts.
        File dir = new File(Environment.getExternalStorageDirectory(), "haoduo" + File.separator + "lock");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 目录中的图片文件，按修改时间从新到旧
     */
    public static List<File> listLockFiles() {
        List<File> list = new ArrayList<>();
        // Calls ensureLockDir first, so listing also creates the folder when it is missing.
        File[] files = ensureLockDir().listFiles();
        // listFiles gives null when the path cannot be listed; the caller then gets an empty list,
        // not null.
        if (files == null) {
            return list;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b comes before a, so a larger lastModified sorts earlier: newest first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // Subfolders and zero-length files are dropped after sorting, so the result keeps the
            // newest-first order.
            if (file.isFile() && file.length() > 0) {
                list.add(file);
            }
        }
        return list;
    }
}
