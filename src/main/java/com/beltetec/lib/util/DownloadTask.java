/*
 * Downloads one URL into dir/fileName on a new background thread and reports each stage through a
 * Handler bound to the main Looper. setDownloadInfo must be called before execute, because the
 * worker thread reads url, dir and fileName. execute posts onStart first, then the thread streams
 * into a .tmp file, posting progress, and renames the file on success. Every failure posts
 * onFailure. The listener field is read when each posted runnable runs, so replacing it later
 * redirects the callbacks that are still pending.
 */
package com.beltetec.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载一个文件到 dir/fileName, 回调都在主线程.
 * 先写入 fileName.tmp, 下载完整后再改名, 所以不会留下半个文件.
 */
public class DownloadTask {

    public interface DownloadListener {
        void onStart(String url);

        void onProgress(String url, long currentSize, long contentLength);

        void onSuccess(String url, String filePos);

        void onCancel(String url);

        void onFailure(String url);
    }

    /**
     * Minimum gap in milliseconds between progress callbacks.
     */
    private static final int PROGRESS_INTERVAL = 200;

    /**
     * Bound to the main Looper, so every listener callback runs on the main thread, whichever
     * thread calls post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private String dir;
    private String fileName;
    private DownloadListener listener;

    public void setDownloadInfo(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void execute() {
        // Posted before the thread starts. The main queue is FIFO, so onStart runs before any
        // progress or result posted by the worker.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStart(url);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "DownloadTask").start();
    }

    private void download() {
        HttpURLConnection conn = null;
        // target and tmp are created before the try block so the catch can delete the partial tmp
        // file.
        File target = new File(dir, fileName);
        File tmp = new File(dir, fileName + ".tmp");
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                // mkdirs failing is not checked here. The FileOutputStream below then throws,
                // which leads to onFailure.
                folder.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status outside 200..299 is turned into an IOException, so error pages are never
            // saved as the file.
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("http " + conn.getResponseCode());
            }
            // getContentLength returns -1 when the length is unknown. Progress is then not
            // reported, but the download still completes.
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                long current = 0;
                long lastNotify = 0;
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    current += len;
                    long now = System.currentTimeMillis();
                    // lastNotify starts at 0, so the first chunk always reports. After that, a
                    // report is made only when more than 200 ms have passed, or when current
                    // reaches total, so 100% is always reported.
                    if (total > 0 && (now - lastNotify > PROGRESS_INTERVAL || current == total)) {
                        lastNotify = now;
                        // A final copy is taken because the runnable runs later on the main
                        // thread, after current has moved on.
                        final long cur = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onProgress(url, cur, total);
                            }
                        });
                    }
                }
            } finally {
                // Closing in finally releases the file handle even if a read or write throws,
                // which the catch needs before it can delete tmp.
                out.close();
                in.close();
            }
            if (target.exists()) {
                // An existing file is removed first, so the rename can replace it.
                target.delete();
            }
            // A failed rename becomes an exception, so the tmp file is deleted and onFailure is
            // posted instead of onSuccess.
            if (!tmp.renameTo(target)) {
                throw new java.io.IOException("rename failed");
            }
            final String path = target.getAbsolutePath();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onSuccess(url, path);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onFailure(url);
                }
            });
        } finally {
            if (conn != null) {
                // Disconnects on both success and failure. conn is still null if opening the
                // connection failed.
                conn.disconnect();
            }
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
