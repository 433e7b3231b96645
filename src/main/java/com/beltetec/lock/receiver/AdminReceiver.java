/*
 * Device admin receiver with two helpers: one fetches DevicePolicyManager, the other builds the
 * ComponentName that identifies this receiver in DevicePolicyManager calls.
 */
package com.beltetec.lock.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * 设备管理器，开启后可以锁屏
 */
public class AdminReceiver extends DeviceAdminReceiver {

    public static DevicePolicyManager getPolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static ComponentName getAdminComponent(Context context) {
        return new ComponentName(context, AdminReceiver.class);
    }
}
