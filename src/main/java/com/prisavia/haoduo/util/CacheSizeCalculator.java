/*
 * Totals the size in bytes of a file, or of every file under a directory, by recursing into each
 * child.
 */
package com.prisavia.haoduo.util;

import java.io.File;

/**
 * 计算文件夹占用的大小
 */
public class CacheSizeCalculator {

    /**
     * @return 文件或文件夹（含子文件夹）的字节数，不存在时为 0
     */
    public static long calculateSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles can return null, for instance for a directory that cannot be read; that
        // directory then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Example: a folder holding files of 100 and 250 bytes plus an empty subfolder
                // adds 100 + 250 + 0 = 350.
                size += calculateSize(child);
            }
        }
        return size;
    }
}
