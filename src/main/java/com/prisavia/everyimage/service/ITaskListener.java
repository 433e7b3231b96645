/*
 * Binder-style callback for an upload task, with calls for start, progress (done out of total), an
 * int error code and completion. Stub attaches itself under DESCRIPTOR so asInterface returns the
 * local object in the same process.
 */
package com.prisavia.everyimage.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 上传任务的进度回调（AIDL 接口的 Java 写法，进程内使用本地 Binder）
 */
public interface ITaskListener extends IInterface {

    void onStart() throws RemoteException;

    void onProgress(long done, long total) throws RemoteException;

    void onError(int what) throws RemoteException;

    void onComplete() throws RemoteException;

    abstract class Stub extends Binder implements ITaskListener {

        private static final String DESCRIPTOR = "com.prisavia.everyimage.service.ITaskListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITaskListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Null when the binder carries no local object for DESCRIPTOR, since no proxy is built
            // here.
            return (ITaskListener) local;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
