/*
 * Defines the upload call and gives it a concrete Stub. Each upload builds a new UploadTaskManage
 * for the url, key, paths and listener, hands it the map from params, then starts it.
 * UploadService binds this Stub, and RemoteServiceHelper falls back to it.
 */
package com.prisavia.everyimage.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * 上传服务的接口（AIDL 接口的 Java 写法，进程内使用本地 Binder）
 */
public interface IUploadService extends IInterface {

    /**
     * 把 paths 里的图片逐张上传到 url，key 为图片所属的上传编号
     */
    void upload(String url, String key, List<String> paths, IMapPkg params, ITaskListener listener) throws RemoteException;

    class Stub extends Binder implements IUploadService {

        private static final String DESCRIPTOR = "com.prisavia.everyimage.service.IUploadService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUploadService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Null when the binder has no local object under DESCRIPTOR.
            return (IUploadService) local;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void upload(String url, String key, List<String> paths, IMapPkg params, ITaskListener listener) throws RemoteException {
            UploadTaskManage task = new UploadTaskManage(url, key, paths, listener);
            // A null params object becomes a null map, which is passed to setUploadParams
            // unchanged.
            Map<String, String> map = params == null ? null : params.getMap();
            task.setUploadParams(map);
            task.upload();
        }
    }
}
