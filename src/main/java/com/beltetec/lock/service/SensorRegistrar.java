/*
 * Asks the system for the default accelerometer and turns listening on and off for the listener
 * given at construction, which receives the readings. register and unregister share the registered
 * flag, so calling either one twice in a row does nothing the second time. When the device has no
 * sensor service or no accelerometer, both calls do nothing.
 */
package com.beltetec.lock.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 注册/注销加速度传感器，用于锁屏图片随手机倾斜移动
 */
public class SensorRegistrar {

    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener listener;
    private boolean registered = false;

    public SensorRegistrar(Context context, SensorEventListener listener) {
        this.listener = listener;
        // Uses the application context, so this object does not keep the caller's context alive.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    public void register() {
        if (!registered && sensor != null) {
            // Stores what registerListener returns, so a failed registration leaves the flag false
            // and a later unregister skips the call.
            registered = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (registered) {
            sensorManager.unregisterListener(listener, sensor);
            registered = false;
        }
    }
}
