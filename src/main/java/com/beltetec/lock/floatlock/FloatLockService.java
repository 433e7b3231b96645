/*
 * Runs the overlay lock screen as a background service. onCreate registers a receiver for screen
 * on and off, and one for four app actions, then creates the FloatView if the lock preference is
 * on. Screen events become bus codes 113 and 112, which FloatView subscribes to, and the app
 * actions create, close or show the overlay or stop the service. Each start command binds to
 * RemoteService through a connection that restarts and rebinds it when it disconnects, and
 * onDestroy does the same unless stopByUser set isUserDisable first. GrayFloatService reuses the
 * static buildNotification for its foreground notification.
 */
package com.beltetec.lock.floatlock;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.beltetec.lock.R;
import com.beltetec.lock.app.IServiceInterface;
import com.beltetec.lock.util.BusHelper;
import com.beltetec.lock.util.LockLog;
import com.beltetec.lock.util.LockPrefs;
import com.beltetec.lock.ui.main.ActivitySetting;

public class FloatLockService extends Service {
    private static String TGA = "FloatLockService";
    private MyServiceBinder mMyServiceBinder;
    private MyServiceConn mMyServiceConn;
    private FloatView mFloatView;

    /**
     * Set only by stopByUser and read in onDestroy to decide whether RemoteService is restarted,
     * so it must be set before stopSelf runs.
     */
    private boolean isUserDisable = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder made in onCreate, which reports this class's name to whatever binds.
        return mMyServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMyServiceBinder = new MyServiceBinder();
        mMyServiceConn = new MyServiceConn();

        isUserDisable = false;
        startBackgroundThread();
        LockLog.debug(TGA, "悬浮窗锁屏服务启动");

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // 注册广播
        intentFilter.setPriority(999);
        // Paired with unregisterReceiver in onDestroy; each registration here must have a matching
        // unregister there.
        registerReceiver(mGlobeReceiver, intentFilter);


        IntentFilter intf = new IntentFilter("LOCK_ENABLED");
        intf.addAction("LOCK_DISABLED");
        intf.addAction("LOCK_SERVICE_DISABLED");
        intf.addAction("LOCK_ENABLE_AND_SHOW");
        intf.setPriority(999);
        // From API 26 the three-argument overload is used with the not-exported flag; older
        // versions fall back to the two-argument registration.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            registerReceiver(mReceiver, intf, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intf);
        }

        // Creates the overlay only when the lock preference is on; the new view starts hidden and
        // is shown on screen off.
        createFloatView();

    }

    private void startBackgroundThread() {

    }

    private void stopBackgroundThread() {

    }

    /**
     * Builds the notification whose tap opens ActivitySetting. The compat builder is made without
     * a channel, so on API 26+ the low-importance "lock" channel is created and the notification
     * is rebuilt through recoverBuilder with that channel id.
     */
    static Notification buildNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setColor(0xFF888888)
                .setAutoCancel(true);
        builder.setContentTitle("好多动漫锁屏服务")
                .setContentIntent(getIntent(context))
                .setContentText("锁屏服务正在运行")
                .setPriority(Notification.PRIORITY_HIGH);
        Notification notification = builder.build();
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new android.app.NotificationChannel("lock", "锁屏服务", android.app.NotificationManager.IMPORTANCE_LOW));
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("lock").build();
        }
        return notification;
    }

    private static PendingIntent getIntent(Context context) {
        Intent i = new Intent(context, ActivitySetting.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Fixed request code 110 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
        // PendingIntent and refresh its extras instead of creating new ones.
        return PendingIntent.getActivity(context, 110, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 开启悬浮窗
     */
    public void createFloatView() {
        // Returns early when the lock is off, and the null check stops repeated LOCK_ENABLED
        // broadcasts from adding a second overlay window.
        boolean enable = LockPrefs.isLockEnabled(this);
        if (!enable) {
            return;
        }
        if (mFloatView == null) {
            mFloatView = new FloatView(FloatLockService.this);
            mFloatView.onCreate();
            mFloatView.hidden();
        }
    }

    /**
     * 关闭悬浮窗
     */
    public void closeFloatView() {
        // Acts only when the preference already reads false, so whoever sends LOCK_DISABLED must
        // save the preference first or the view stays.
        boolean enable = LockPrefs.isLockEnabled(this);
        if (enable) {
            return;
        }
        if (mFloatView != null) {
            mFloatView.onDestroy();
            mFloatView = null;
        }
    }

    /**
     * 展示悬浮窗
     */
    public void showFloatView() {
        // createFloatView leaves mFloatView null while the lock is off, so show is skipped in that
        // case.
        createFloatView();
        if (mFloatView != null) {
            mFloatView.show();
        }
    }

    /**
     * 被用户关闭的悬浮窗
     */
    public void stopByUser() {
        // Must run before stopSelf so that onDestroy sees the flag and skips restarting
        // RemoteService.
        isUserDisable = true;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LockLog.debug(TGA, "悬浮锁屏手动服务关闭");
        stopBackgroundThread();
        // Both receivers were registered in onCreate; dropping either line here would leave it
        // registered after the service is gone.
        unregisterReceiver(mGlobeReceiver);
        unregisterReceiver(mReceiver);
        if (mFloatView != null) {
            mFloatView.onDestroy();
            mFloatView = null;
        }
        // When the service is destroyed without stopByUser, RemoteService is started and bound
        // again.
        if (!isUserDisable) {
            startService(new Intent(this, RemoteService.class));
            bindService(new Intent(this,
                            RemoteService.class), mMyServiceConn,
                    Context.BIND_IMPORTANT);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LockLog.info(TGA, "本地服务started");
        // Binds on every start command; START_STICKY asks the system to recreate the service after
        // it is killed.
        bindService(new Intent(this,
                        RemoteService.class), mMyServiceConn,
                Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    /**
     * Always reports "FloatLockService", even when the running instance is the GrayFloatService
     * subclass.
     */
    class MyServiceBinder extends IServiceInterface.ServiceStub {
        @Override
        public String getServiceName() {
            return FloatLockService.class.getSimpleName();
        }
    }

    class MyServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the RemoteService binding is lost; it starts and rebinds RemoteService
            // with the same connection object.
            LockLog.info(TGA, "本地服务killed");
            // 当连接出现异常(比如服务被杀掉)时,重启该服务
            startService(new Intent(FloatLockService.this,
                    RemoteService.class));
            bindService(new Intent(FloatLockService.this,
                            RemoteService.class), mMyServiceConn,
                    Context.BIND_IMPORTANT);

        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Handles the four actions in the filter built in onCreate; any other action does
            // nothing.
            if (action.equals("LOCK_ENABLED")) {
                createFloatView();
            } else if (action.equals("LOCK_DISABLED")) {
                closeFloatView();
            } else if (action.equals("LOCK_ENABLE_AND_SHOW")){
                showFloatView();
            } else if (action.equals("LOCK_SERVICE_DISABLED")){
                stopByUser();
            }
        }
    };

    private BroadcastReceiver mGlobeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off posts 113, so FloatView shows the overlay; screen on posts 112, so
            // FloatView wakes the screen and disables the keyguard.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // 锁屏
                BusHelper.send(113, null);
                LockLog.info(TGA, "收到息屏的锁屏广播");
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // 解锁
                LockLog.info(TGA, "收到亮屏的锁屏广播");
                BusHelper.send(112,null);
            }
        }

    };

    /**
     * Only starts the service; onCreate and onStartCommand do the setup.
     */
    public static void startLock(Context context){
        context.startService(new Intent(context, FloatLockService.class));
    }

    public static void stopLock(Context context){
        // Posts bus code 107 with no payload instead of stopping the service directly, so the
        // effect depends on which subscribers handle that code.
        BusHelper.send(107,null);
    }
}
