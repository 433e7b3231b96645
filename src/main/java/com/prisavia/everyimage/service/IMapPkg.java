/*
 * Binder-style interface whose only call returns the parameter map sent with an upload. Stub
 * registers itself under DESCRIPTOR, so asInterface can hand back the same object within this
 * process.
 */
package com.prisavia.everyimage.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * 上传时附带的参数（AIDL 接口的 Java 写法，进程内使用本地 Binder）
 */
public interface IMapPkg extends IInterface {

    Map<String, String> getMap() throws RemoteException;

    abstract class Stub extends Binder implements IMapPkg {

        private static final String DESCRIPTOR = "com.prisavia.everyimage.service.IMapPkg";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMapPkg asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Returns null when the binder has no local interface under DESCRIPTOR.
            return (IMapPkg) local;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
