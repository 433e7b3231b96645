/*
 * Downloads a URL synchronously on the caller's thread into a folder, naming the file
 * SignUtils.sign(url) so a repeat call finds the earlier copy. The body is streamed into a .tmp
 * file, which is renamed to the final name only after the whole body is written, so the final name
 * never holds a partial download.
 */
package com.beltetec.base.utils;

import com.beltetec.base.utils.base.SignUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载 (在调用线程中执行)
 */
public class DownloadUtils {

    /**
     * 下载 url 到 dir 目录, 文件名为 SignUtils.sign(url) (与页面缓存用的名字相同).
     * 已存在时不再下载.
     *
     * @return 下载好的文件, 失败时返回 null
     */
    public static File download(String url, File dir) {
        if (url == null || dir == null) {
            return null;
        }
        // mkdirs returns false on failure, so a folder that cannot be created gives null before
        // any network call.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, SignUtils.sign(url));
        // A zero-length file counts as absent and is fetched again.
        if (target.exists() && target.length() > 0) {
            return target;
        }
        File tmp = new File(dir, target.getName() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Integer division maps 200 to 299 onto 2; for example 304 gives 3, and null is
            // returned before the .tmp file exists.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // A false from renameTo also yields null.
            return tmp.renameTo(target) ? target : null;
        } catch (IOException e) {
            ComicLog.log("DownloadUtils", "download error: " + url);
            // Removes a partial .tmp so that a later call starts from an empty file.
            tmp.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
