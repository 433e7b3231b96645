/*
 * Shows one notification per download URL, fed by the local broadcasts from DownLoadIntentService.
 * onCreate sets up the channel and registers the receiver, onDestroy unregisters it, and the
 * receiver maps each progress, finish or failure intent onto show. Because the notification id is
 * the URL's hash, each later state replaces the earlier notification for the same URL.
 */
package oacg.com.adlib.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 在通知栏显示广告下载的进度和结果，随主界面启动和停止
 */
public class DownloadNotificationService extends Service {

    private static final String CHANNEL_ID = "ad_download";

    private NotificationManager manager;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra(DownLoadIntentService.EXTRA_URL);
            // Intents without a URL are dropped, since the URL supplies both the notification id
            // and its title.
            if (url == null) {
                return;
            }
            String action = intent.getAction();
            if (DownLoadIntentService.ACTION_PROGRESS.equals(action)) {
                int progress = intent.getIntExtra(DownLoadIntentService.EXTRA_PROGRESS, 0);
                // Progress shows as an ongoing notification with a bar; finish and failure are
                // dismissible and have no bar.
                show(url, "正在下载 " + progress + "%", progress, true);
            } else if (DownLoadIntentService.ACTION_FINISH.equals(action)) {
                show(url, "下载完成", 100, false);
            } else if (DownLoadIntentService.ACTION_FAILURE.equals(action)) {
                show(url, "下载失败", 0, false);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on and must be created before show builds with CHANNEL_ID;
        // low importance keeps the frequent progress updates quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
                    NotificationManager.IMPORTANCE_LOW));
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownLoadIntentService.ACTION_PROGRESS);
        filter.addAction(DownLoadIntentService.ACTION_FINISH);
        filter.addAction(DownLoadIntentService.ACTION_FAILURE);
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service only needs to stay alive to listen; if the system kills it, it is not
        // restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void show(String url, String text, int progress, boolean ongoing) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID)
                : new Notification.Builder(this);
        // For ".../game.apk" the title is "game.apk"; with no path segment the whole URL is used.
        String name = Uri.parse(url).getLastPathSegment();
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name == null ? url : name)
                .setContentText(text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (ongoing) {
            builder.setProgress(100, progress, false);
        }
        // Two URLs whose hashes collide would share one notification.
        manager.notify(url.hashCode(), builder.build());
    }
}
