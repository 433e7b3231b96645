/*
 * Keeps one process-wide helper that binds UploadService and hands out an IUploadService. It
 * returns the bound service once the connection callback has delivered it, and otherwise a lazily
 * made in-process Stub. init must be called for any binding to be attempted; until then, or after
 * a disconnect, callers get the local Stub.
 */
package com.prisavia.everyimage.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 绑定上传服务。服务还没连上时使用同一进程内的实现，上传照常进行
 */
public class RemoteServiceHelper {

    private static RemoteServiceHelper instance;

    public static synchronized RemoteServiceHelper getInstance() {
        if (instance == null) {
            instance = new RemoteServiceHelper();
        }
        return instance;
    }

    private IUploadService remoteService;
    private IUploadService localService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteService = IUploadService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
        }
    };

    private RemoteServiceHelper() {
    }

    public void init(Context context) {
        try {
            // Binding errors are only logged, which leaves getRemoteService on the local fallback.
            context.bindService(new Intent(context, UploadService.class), connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IUploadService getRemoteService() {
        if (remoteService != null) {
            return remoteService;
        }
        // The local Stub is created once and reused on later calls.
        if (localService == null) {
            localService = new IUploadService.Stub();
        }
        return localService;
    }
}
