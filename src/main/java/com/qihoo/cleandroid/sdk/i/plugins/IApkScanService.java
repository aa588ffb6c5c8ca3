/*
 * A Binder interface for a service that offers acquire, release and an ApkInfo lookup by string.
 * Stub receives each incoming transaction in onTransact, checks the interface token, and calls the
 * matching method on the implementing subclass. It then writes the no-exception header and the
 * result into the reply. The three transaction codes are fixed offsets from
 * FIRST_CALL_TRANSACTION, so callers must send the same codes.
 */
package com.qihoo.cleandroid.sdk.i.plugins;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IApkScanService extends IInterface {

    public abstract int acquire();

    public abstract int release();

    ApkInfo getApkInfo(String s);

    public abstract static class Stub extends Binder implements IApkScanService {

        public Stub() {
            // Registers this object under the descriptor, so a same-process queryLocalInterface
            // with that descriptor returns it directly.
            this.attachInterface(this, "com.qihoo.cleandroid.sdk.i.plugins.IApkScanService");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.qihoo.cleandroid.sdk.i.plugins.IApkScanService");
                    return true;
                case TRANSACTION_acquire:
                    // A Parcel whose interface token does not match the descriptor is rejected
                    // before the method runs.
                    data.enforceInterface("com.qihoo.cleandroid.sdk.i.plugins.IApkScanService");
                    int result1 = this.acquire();
                    reply.writeNoException();
                    reply.writeInt(result1);
                    return true;
                case TRANSACTION_release:
                    data.enforceInterface("com.qihoo.cleandroid.sdk.i.plugins.IApkScanService");
                    int result2 = this.release();
                    reply.writeNoException();
                    reply.writeInt(result2);
                    return true;
                case TRANSACTION_getApkInfo:
                    data.enforceInterface("com.qihoo.cleandroid.sdk.i.plugins.IApkScanService");
                    String pkg = data.readString();
                    ApkInfo result3 = this.getApkInfo(pkg);
                    reply.writeNoException();
                    // A leading 1 means a parcelled ApkInfo follows and a 0 means the result was
                    // null, so the reader must check this int first.
                    if (result3 != null) {
                        reply.writeInt(1);
                        result3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final int TRANSACTION_acquire = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getApkInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
