package com.dornezo.screencapture;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app guard's binder interface, written as the aidl tool would write it.
 */
public interface IAppGuard extends IInterface {
    int getStatus() throws RemoteException;

    int getVersion() throws RemoteException;

    void report(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IAppGuard {
        private static final String DESCRIPTOR = "com.dornezo.screencapture.IAppGuard";
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_report = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAppGuard asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAppGuard) {
                return (IAppGuard) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getStatus:
                    data.enforceInterface(DESCRIPTOR);
                    int status = getStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case TRANSACTION_getVersion:
                    data.enforceInterface(DESCRIPTOR);
                    int version = getVersion();
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                case TRANSACTION_report:
                    data.enforceInterface(DESCRIPTOR);
                    report(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAppGuard {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel reply = call(TRANSACTION_getStatus, request());
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel reply = call(TRANSACTION_getVersion, request());
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override
            public void report(int code, String message) throws RemoteException {
                Parcel data = request();
                data.writeInt(code);
                data.writeString(message);
                call(TRANSACTION_report, data).recycle();
            }
        }
    }
}
