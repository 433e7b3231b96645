/*
 * Works on cache folders: recursive delete and size totals, bitmap saving on an RxJava io thread,
 * and trimming a folder tree to a byte limit by removing the oldest files first. saveBitmapAsync
 * returns an Observable that does nothing until it is subscribed. trimCacheAsync subscribes itself
 * and returns at once.
 */
package com.beltetec.czklibrary.config.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Files of the cache folders.
 */
public class FileUtil {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so one path handles both files and folders.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Returns false when a child could not be removed, because the folder is then not empty.
        return file.delete();
    }

    /**
     * Bytes held by the file, or by everything in the folder.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        // Folders are summed recursively; the size of a folder entry itself is not counted.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Writes the bitmap as PNG (JPEG for a .jpg name) into dir/name on an io thread and emits the
     * file.
     */
    public static Observable<File> saveBitmapAsync(final Bitmap bitmap, final String dir, final String name) {
        // The body runs on each subscription, so subscribing twice writes the file twice.
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                File folder = new File(dir);
                // An exception thrown inside subscribe is delivered to the subscriber's onError.
                if (!folder.exists() && !folder.mkdirs()) {
                    throw new IOException("无法创建目录 " + dir);
                }
                File file = new File(folder, name);
                // The extension check ignores case, so "photo.JPG" is written as JPEG; any other
                // name, such as one ending in .webp, is written as PNG under that name, and PNG
                // ignores the quality value.
                Bitmap.CompressFormat format = name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg")
                        ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                // Overwrites any existing file with the same name.
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(format, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }
                e.onNext(file);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * On an io thread, deletes the oldest files under path until it holds at most maxSize bytes.
     */
    public static void trimCacheAsync(final String path, final long maxSize) {
        // The emitted total goes to an empty subscribe and is discarded; the call is made for its
        // deletions.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) {
                List<File> files = new ArrayList<>();
                collectFiles(new File(path), files);
                long total = 0L;
                for (File f : files) {
                    total += f.length();
                }
                // Oldest lastModified first. With a 100-byte limit and files of 60 (oldest), 50
                // and 30 bytes, the total is 140; deleting the 60-byte file leaves 80, which is
                // within the limit, so the loop stops.
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return Long.compare(o1.lastModified(), o2.lastModified());
                    }
                });
                for (File f : files) {
                    if (total <= maxSize) {
                        break;
                    }
                    // The length is read before deleting, since a deleted file reports 0; a failed
                    // delete leaves the total unchanged and moves on to the next file.
                    long length = f.length();
                    if (f.delete()) {
                        total -= length;
                    }
                }
                e.onNext(total);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private static void collectFiles(File file, List<File> out) {
        File[] children = file.listFiles();
        // A null list means a plain file, or a path that is missing or unreadable, which is
        // skipped; folders themselves are never collected, so only files are deleted.
        if (children == null) {
            if (file.isFile()) {
                out.add(file);
            }
            return;
        }
        for (File child : Arrays.asList(children)) {
            collectFiles(child, out);
        }
    }
}
