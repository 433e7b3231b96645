/*
 * Downloads one URL per intent on the IntentService worker thread, writing the body to a .tmp file
 * in the app's download folder and renaming it once the body is complete. start guards entry
 * through the AdManager service, and onHandleIntent runs download and reports by local broadcast:
 * ACTION_PROGRESS while bytes arrive, then ACTION_FINISH on success or ACTION_FAILURE when
 * anything throws, each carrying EXTRA_URL so listeners can tell downloads apart. A saved file
 * whose name ends in .apk is handed to AppInstallReceiver for installing, and finishDownload is
 * called for the URL whatever the outcome.
 */
package oacg.com.adlib.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import oacg.com.adlib.AdManager;

/**
 * 广告文件下载，进度通过本地广播发给DownloadNotificationService；apk下载完成后安装
 */
public class DownLoadIntentService extends IntentService {

    public static final String ACTION_PROGRESS = "oacg.com.adlib.DOWNLOAD_PROGRESS";
    public static final String ACTION_FINISH = "oacg.com.adlib.DOWNLOAD_FINISH";
    public static final String ACTION_FAILURE = "oacg.com.adlib.DOWNLOAD_FAILURE";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_PATH = "path";

    public DownLoadIntentService() {
        super("DownLoadIntentService");
    }

    /**
     * 空地址和正在下载的地址不处理
     */
    public static void start(Context context, String url) {
        // startDownload is asked only for a non-empty URL; when it returns false no intent is
        // sent, so the service never sees that URL.
        if (TextUtils.isEmpty(url) || !AdManager.getInstance().getService().startDownload(url)) {
            return;
        }
        Intent intent = new Intent(context, DownLoadIntentService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An IntentService can be handed a null intent; there is then no URL to report, and
        // finishDownload is skipped as well.
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        try {
            File file = download(url);
            Intent done = new Intent(ACTION_FINISH);
            done.putExtra(EXTRA_URL, url);
            done.putExtra(EXTRA_PATH, file.getPath());
            LocalBroadcastManager.getInstance(this).sendBroadcast(done);
            // The check uses the saved file's name, which comes from the URL's last path segment
            // or the hashed fallback, so a fallback name never leads to an install.
            if (file.getName().endsWith(".apk")) {
                AppInstallReceiver.installApk(this, file.getPath());
            }
        } catch (Exception e) {
            // Any exception lands here, including one from installApk after FINISH was already
            // sent, and ends in a FAILURE broadcast.
            e.printStackTrace();
            Intent failure = new Intent(ACTION_FAILURE);
            failure.putExtra(EXTRA_URL, url);
            LocalBroadcastManager.getInstance(this).sendBroadcast(failure);
        } finally {
            // Runs after success and failure alike, matching the startDownload call made in start.
            AdManager.getInstance().getService().finishDownload(url);
        }
    }

    private File download(String url) throws Exception {
        // App-specific external storage can be unavailable and come back null, in which case a
        // "download" folder under internal files is used.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), "download");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("can not create " + dir);
        }
        // For ".../files/game.apk?v=2" the last segment is "game.apk"; getName drops any
        // separators a decoded segment may contain, so the file stays inside dir.
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        // Empty, "." or ".." names fall back to "download_" plus the URL's hash in hex.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = "download_" + Integer.toHexString(url.hashCode());
        }
        File file = new File(dir, name);
        File temp = new File(dir, name + ".tmp");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status outside 200 to 299, for example 404, fails the download before anything
            // is written.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("http " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length; progress is then never broadcast, only
            // the final result.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long current = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                if (total > 0) {
                    // Computed in long so large files do not overflow; for example 4096 of 8192
                    // bytes gives 50. Only a change in the whole percent is broadcast, so at most
                    // about 101 progress intents go out per download.
                    int progress = (int) (current * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        Intent intent = new Intent(ACTION_PROGRESS);
                        intent.putExtra(EXTRA_URL, url);
                        intent.putExtra(EXTRA_PROGRESS, progress);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
        // Precedence groups this as (old file exists and delete failed) or rename failed: an old
        // file is removed first, then the temp file takes its name, and if either step fails the
        // download counts as failed.
        if (file.exists() && !file.delete() || !temp.renameTo(file)) {
            throw new IllegalStateException("can not save " + file);
        }
        return file;
    }
}
