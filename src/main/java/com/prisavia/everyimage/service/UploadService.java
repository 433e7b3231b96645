/*
 * Bound service whose onBind hands every client the same IUploadService.Stub, created with the
 * service.
 */
package com.prisavia.everyimage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台上传图片的服务，绑定后返回 IUploadService
 */
public class UploadService extends Service {

    private final IUploadService.Stub binder = new IUploadService.Stub();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
