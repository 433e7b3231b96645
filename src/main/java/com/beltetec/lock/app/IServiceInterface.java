/*
 * Hand-written binder interface with one call, getServiceName. ServiceStub is the receiving side:
 * a service subclasses it, returns it from onBind, and the stub decodes incoming transactions into
 * that method.
 */
package com.beltetec.lock.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 锁屏服务之间互相绑定用的接口（AIDL 接口的 Java 写法）
 */
public interface IServiceInterface extends IInterface {

    String getServiceName() throws RemoteException;

    abstract class ServiceStub extends Binder implements IServiceInterface {
        private static final String DESCRIPTOR = "com.beltetec.lock.app.IServiceInterface";
        static final int TRANSACTION_getServiceName = IBinder.FIRST_CALL_TRANSACTION;

        public ServiceStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface hand this object directly to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getServiceName) {
                // Rejects a parcel whose interface token does not match DESCRIPTOR before the
                // method runs.
                data.enforceInterface(DESCRIPTOR);
                String result = getServiceName();
                // The no-exception header is written before the result, the order in which a
                // binder client reads a reply.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
