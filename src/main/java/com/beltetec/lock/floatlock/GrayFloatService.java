/*
 * Subclass of FloatLockService that moves into the foreground with notification id 1001, then
 * leaves binding to the parent's onStartCommand. On API 18 and above it first starts
 * GrayInnerService, which takes the same id into the foreground, stops foreground with the
 * notification removed, and stops itself. stopGrayLock broadcasts LOCK_SERVICE_DISABLED, which the
 * parent's receiver turns into stopByUser.
 */
package com.beltetec.lock.floatlock;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class GrayFloatService extends FloatLockService {

    private static final int GRAY_SERVICE_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(GRAY_SERVICE_ID, buildNotification(this));
        } else {
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(GRAY_SERVICE_ID, buildNotification(this));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 给 API >= 18 的平台上用的灰色保活手段
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Uses the outer service's id 1001, so stopForeground(true) removes the notification
            // posted under that id.
            startForeground(GRAY_SERVICE_ID, buildNotification(this));
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }


    public static void startGrayLock(Context context){
        context.startService(new Intent(context,GrayFloatService.class));
    }

    public static void stopGrayLock(Context context){
        Intent intent = new Intent("LOCK_SERVICE_DISABLED");
        context.sendBroadcast(intent);
    }
}
