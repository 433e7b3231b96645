/*
 * Started service that, while it is alive, listens for screen-off and opens ActivityLockMain each
 * time the screen turns off. launch starts it, and sendLockCommand sends a start request carrying
 * the stop extra, which onStartCommand turns into stopSelf. The receiver is registered in onCreate
 * and removed in onDestroy, so it lives exactly as long as the service.
 */
package com.beltetec.lock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.beltetec.lock.ui.main.ActivityLockMain;
import com.beltetec.lock.util.LockLog;

/**
 * 息屏时打开锁屏界面 ActivityLockMain 的服务
 */
public class ActivityLockService extends Service {
    private static final String TAG = "ActivityLockService";
    private static final String EXTRA_COMMAND = "command";
    private static final String COMMAND_STOP = "stop";

    /**
     * 启动服务，之后每次息屏都会打开锁屏界面
     */
    public static void launch(Context context) {
        context.startService(new Intent(context, ActivityLockService.class));
    }

    /**
     * 给服务发送关闭命令
     */
    public static void sendLockCommand(Context context) {
        // Stopping goes through startService, so a service that is not running is created only to
        // stop itself.
        context.startService(new Intent(context, ActivityLockService.class)
                .putExtra(EXTRA_COMMAND, COMMAND_STOP));
    }

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LockLog.info(TAG, "息屏，打开锁屏界面");
                Intent lock = new Intent(context, ActivityLockMain.class);
                // NEW_TASK is required when an activity is started from a Service context.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lock);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in code because the system delivers SCREEN_OFF only to receivers registered
        // at runtime.
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service; it is treated as "keep
        // running".
        if (intent != null && COMMAND_STOP.equals(intent.getStringExtra(EXTRA_COMMAND))) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
