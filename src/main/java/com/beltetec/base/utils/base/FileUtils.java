/*
 * Deletes a file, or a folder tree depth-first, removing the children before the folder itself.
 */
package com.beltetec.base.utils.base;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 删除文件, 是目录时连同其中的内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error; in that case nothing inside is removed, and
            // the folder's own delete below fails if it is not empty.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The result covers only this entry; a child that could not be removed shows up here as
        // false, because the folder is still not empty.
        return file.delete();
    }
}
