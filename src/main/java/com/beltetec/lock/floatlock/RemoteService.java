/*
 * Guard service that binds to FloatLockService and returns MyServiceBinder to any client that
 * binds to it. When the bound lock service's process dies, onServiceDisconnected restarts and
 * rebinds it, but only while LockPrefs still has the lock enabled. START_STICKY asks the system to
 * recreate this service after it is killed.
 */
package com.beltetec.lock.floatlock;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.beltetec.lock.app.IServiceInterface;
import com.beltetec.lock.util.LockLog;
import com.beltetec.lock.util.LockPrefs;

/**
 * 与 FloatLockService 互相绑定的守护服务：锁屏服务被杀掉时，锁屏开启就重新启动它
 */
public class RemoteService extends Service {
    private static String TGA = "RemoteService";
    private MyServiceBinder mMyServiceBinder;
    private MyServiceConn mMyServiceConn;

    @Override
    public void onCreate() {
        super.onCreate();
        mMyServiceBinder = new MyServiceBinder();
        mMyServiceConn = new MyServiceConn();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mMyServiceBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LockLog.info(TGA, "守护服务started");
        // Binding here rather than in onCreate means each start command binds again with the same
        // connection object.
        bindService(new Intent(this, FloatLockService.class), mMyServiceConn,
                Context.BIND_IMPORTANT);
        // After a kill the system recreates the service and calls this again, possibly with a null
        // intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            // unbindService throws IllegalArgumentException when the connection was never bound;
            // that case is ignored.
            unbindService(mMyServiceConn);
        } catch (IllegalArgumentException e) {
            // 没有绑定
        }
        super.onDestroy();
    }

    class MyServiceBinder extends IServiceInterface.ServiceStub {
        @Override
        public String getServiceName() {
            return RemoteService.class.getSimpleName();
        }
    }

    class MyServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LockLog.info(TGA, "锁屏服务killed");
            // The lock service is brought back only while the lock is enabled, so turning the lock
            // off ends the restarts; startService keeps it running on its own, and bindService
            // restores the watch on it.
            if (LockPrefs.isLockEnabled(RemoteService.this)) {
                startService(new Intent(RemoteService.this, FloatLockService.class));
                bindService(new Intent(RemoteService.this, FloatLockService.class),
                        mMyServiceConn, Context.BIND_IMPORTANT);
            }
        }
    }
}
