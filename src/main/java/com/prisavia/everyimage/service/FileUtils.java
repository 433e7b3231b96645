/*
 * Writes a Bitmap as a JPEG at quality 90 into the StoragePaths temp directory, named name plus
 * ".jpg". Returns that File, or null when the bitmap is null or writing throws.
 */
package com.prisavia.everyimage.service;

import android.graphics.Bitmap;

import com.prisavia.haoduo.format.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把要上传的图片存成临时 jpg 文件
 */
public class FileUtils {

    /**
     * @return 保存的文件，bitmap 为 null 或保存失败时为 null
     */
    public static File getSaveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File dir = StoragePaths.getTempDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both paths; a close failure is only logged and does not
            // change the value already returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
