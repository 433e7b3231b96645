/*
 * Static entry points that switch the lock screen on or off. Each first stores the enabled flag in
 * LockPrefs, then starts or stops FloatLockService and sends a broadcast limited to this app's
 * package. setLockImageWithState also records the chosen image, refreshes LockImageLoader and can
 * turn the lock on.
 */
package com.beltetec.lock.control;

import android.content.Context;
import android.content.Intent;

import com.beltetec.lock.floatlock.FloatLockService;
import com.beltetec.lock.util.BusHelper;
import com.beltetec.lock.util.LockPrefs;

import java.io.File;

/**
 * 锁屏开关：保存状态，启动悬浮窗锁屏服务并通知它
 */
public class LockController {

    /**
     * 打开或关闭锁屏
     *
     * @param enable 是否开启
     * @param show   开启时是否立即显示锁屏
     */
    public static void broadcastLockState(Context context, boolean enable, boolean show) {
        // The flag is saved before the broadcast so receivers that read LockPrefs see the new
        // state.
        LockPrefs.setLockEnabled(context, enable);
        if (enable) {
            startLockService(context);
            // setPackage keeps the broadcast inside this app.
            context.sendBroadcast(new Intent(show ? "LOCK_ENABLE_AND_SHOW" : "LOCK_ENABLED")
                    .setPackage(context.getPackageName()));
        } else {
            context.sendBroadcast(new Intent("LOCK_DISABLED").setPackage(context.getPackageName()));
        }
    }

    /**
     * 关闭锁屏并停止服务
     */
    public static void stopLock(Context context) {
        LockPrefs.setLockEnabled(context, false);
        context.sendBroadcast(new Intent("LOCK_SERVICE_DISABLED").setPackage(context.getPackageName()));
        FloatLockService.stopLock(context);
    }

    /**
     * 设为锁屏图片
     *
     * @param enable 同时开启锁屏
     * @return 文件不存在时 false
     */
    public static boolean setLockImageWithState(Context context, File file, boolean enable) {
        // Returns before any setting changes when the file is null or missing.
        if (file == null || !file.exists()) {
            return false;
        }
        LockPrefs.setLockFile(context, file.getAbsolutePath());
        LockImageLoader.getInstance().reloadFiles();
        // Posts the file on BusHelper with code 100.
        BusHelper.send(100, file);
        if (enable) {
            broadcastLockState(context, true, false);
        }
        return true;
    }

    private static void startLockService(Context context) {
        try {
            // startService throws IllegalStateException when the app may not start a service from
            // the background; the start is then skipped and only the saved flag and the broadcast
            // take effect.
            context.startService(new Intent(context, FloatLockService.class));
        } catch (IllegalStateException e) {
            // 后台时不允许启动服务，下次进入前台再开启
        }
    }
}
