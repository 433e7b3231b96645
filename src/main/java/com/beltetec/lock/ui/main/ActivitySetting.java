/*
 * Settings and debug screen. Its public methods that take a single View have the shape of layout
 * click handlers. They switch the lock service and the float-window lock through
 * ActivityLockService and LockController, toggle device-admin activation, and open system settings
 * pages for overlay, notification and app-detail permissions. They also store the top-pull
 * preference and announce it on BusHelper, and download an image to use as the lock image. Opening
 * the screen starts the float lock service, and several static helpers fall back to other settings
 * intents when starting one throws.
 */
package com.beltetec.lock.ui.main;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.beltetec.lock.R;
import com.beltetec.lock.control.LockController;
import com.beltetec.lock.floatlock.FloatLockService;
import com.beltetec.lock.receiver.AdminReceiver;
import com.beltetec.lock.service.ActivityLockService;
import com.beltetec.lock.ui.base.BaseLockActivity;
import com.beltetec.lock.util.BusHelper;
import com.beltetec.lock.util.LockPrefs;

import java.io.File;

public class ActivitySetting extends BaseLockActivity{

    /**
     * Request code used when the overlay permission page is opened with startActivityForResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 120;

    private static String TAG = "ActivitySetting";
    @Override
    protected int getLayoutRes() {
        return R.layout.lock_activity_debug;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewListener() {
        
    }

    @Override
    protected void doBusiness() {
        // Runs each time onCreate passes its launch check, so every opening of this screen starts
        // the float lock.
        FloatLockService.startLock(this);
    }

    @Override
    protected void uiDestroy() {

    }


    public void musicOn(View view) {
        showMsg("开启音乐锁屏");
        ActivityLockService.launch(this);
    }


    public void musicOff(View view) {
        // Sends a lock command to the service that musicOn launches.
        ActivityLockService.sendLockCommand(this);
    }


    public void xfLockOn(View view) {
        showMsg("开启悬浮窗锁屏");
        // Sends the same state broadcast as lockOn, after first showing a message.
        LockController.broadcastLockState(this,true,false);
    }

    public void xfLockOff(View view) {
        showMsg("关闭悬浮窗锁屏");
        LockController.stopLock(this);
    }
    /**
     * Both are resolved on the first adminOn call and then reused. active and unStall read them,
     * so they depend on adminOn having run first.
     */
    private DevicePolicyManager policyManager;
    private ComponentName adminComponent;

    public void lockOn(View view) {
        LockController.broadcastLockState(this,true,false);
    }

    public void lockOff(View view) {
        LockController.broadcastLockState(this,false,false);
    }

    /**
     * Works as a toggle. An active admin is removed, while an inactive one sends the user to the
     * system activation screen.
     */
    public void adminOn(View view) {
        if (policyManager==null){
            policyManager = AdminReceiver.getPolicyManager(this);
        }
        if (adminComponent==null){
            adminComponent=AdminReceiver.getAdminComponent(this);
        }

        //是否激活
        if (policyManager.isAdminActive(adminComponent))
        {
            showMsg("卸载管理员权限");
            unStall();
        } else {
            showMsg("激活管理员权限");
            //没有激活就激活
            active();
        }


    }


    /**
     * 激活设备管理器，获取权限
     */
    public void active() {
        Log.i(TAG, "激活管理员权限");
        // ACTION_ADD_DEVICE_ADMIN opens the system prompt for adminComponent, and
        // EXTRA_ADD_EXPLANATION is the text shown there. Activation holds only after the user
        // accepts, and this method does not wait for that.
        Intent intent = new Intent(
                DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                adminComponent);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "请开启管理员，开启后才可以锁屏！");
        startActivity(intent);
    }

    /**
     * 卸载设备管理器权限
     */
    public void unStall() {
        if( policyManager.isAdminActive(adminComponent)) {
            Log.i(TAG, "卸载管理员权限");
            policyManager.removeActiveAdmin(adminComponent);// 卸载组件
        } else {
            // Reached only when unStall is called while the admin is inactive, since adminOn calls
            // it only after confirming the admin is active.
            Toast.makeText(this, "请开启管理员权限", Toast.LENGTH_SHORT).show();
        }
    }


    public void systemLockOff(View view) {
        closeSystemLock(activity);
    }

    public static void closeSystemLock(Activity activity){
        try {
            // The explicit component chooses the target activity. If that activity cannot be
            // started, startActivity throws and control moves to the fallback below.
            Intent intent = new Intent("/");
            ComponentName cm = new ComponentName("com.android.settings",
                    "com.android.settings.ChooseLockGeneric");
            intent.setComponent(cm);
            activity.startActivity(intent);
        } catch (Exception e) {
            // The fallback to developer settings is tried only when isMiui is true. Elsewhere the
            // failure passes silently, as does a failure of the fallback itself.
            if (isMiui()) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    activity.startActivity(intent);
                } catch (Exception ex) {
                }
            }
        }
    }



    public static boolean isMiui() {
        // Compares Build.MANUFACTURER with one fixed name, ignoring case.
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }



    public void xfOn(View view) {
        // Shows a note if permission is already granted, but opens the permission page either way.
        if (isFloatWindowOpAllowed(this)){
            showMsg("已授权");
        }
        requestAppWindowsDetail(activity);
    }


    public static boolean isFloatWindowOpAllowed(Context context) {
        // Below API 23 the overlay permission comes with installation and counts as allowed. From
        // API 23 on, Settings.canDrawOverlays decides.
        return Build.VERSION.SDK_INT < 23 ? true : Settings.canDrawOverlays(context);
    }



    /**
     * 请求悬浮窗权限
     *
     */
    public static void requestAppWindowsDetail(Activity activity) {
        try {
            // If starting the overlay permission page throws, the app details page is opened
            // instead, and a failure there is only printed.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            try {
                openAppDetail(activity);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    public static void openAppDetail(Activity activity) {
        Intent intent = createAppDetailIntent(activity);
        activity.startActivity(intent);
    }

    private static Intent createAppDetailIntent(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this intent also be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the standard details action with a package URI is used. At API 8 and below
        // the settings class is targeted directly, with the package name passed as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }

    public void msgOn(View view) {
        openMessageAwake(activity);
    }

    public static void openMessageAwake(Activity activity) {
        try {
            // Tries three settings screens in order and stops at the first that starts. Each
            // failure is ignored, so if none can be started nothing happens.
            activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            return;
        } catch (Exception e) {
        }
        try {
            activity.startActivity(new Intent("com.android.settings.AccessibilitySettings"));
            return;
        } catch (Exception e) {
        }
        try {
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } catch (Exception ex) {

        }
    }

    public void appDetail(View view) {
        openAppDetail(activity);
    }

    public void pullOn(View view) {

        // The preference is written before event 111 is sent with no payload, so it is already
        // updated when the event goes out.
        LockPrefs.setTopPullEnabled(this,true);
        // 发送广播
        BusHelper.send(111,null);
    }

    public void pullOff(View view) {
        LockPrefs.setTopPullEnabled(this,false);
        BusHelper.send(111,null);
    }

    public void setFile(View view) {

        // Glide downloads the image to a local File and returns it through the target callbacks.
        // On success the file goes to LockController as the lock image, and on failure a message
        // is shown.
        Glide.with(this)
                .load(System.getProperty("stub.server", "http://images.example") + "/Public/Images/upload/animepic/2016/05/01/14620835090622.JPEG")
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                        LockController.setLockImageWithState(activity,file,true);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showMsg("图片加载失败");
                    }
                });
    }

    /* 判断屏幕是否处于锁定状态 */
    public static final boolean isScreenLocked(Context c) {
        // inKeyguardRestrictedInputMode reports true while the keyguard restricts input.
        KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}
