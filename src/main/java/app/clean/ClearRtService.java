/*
 * Defines a Binder interface for querying and clearing app caches across processes, in the
 * standard stub-and-proxy shape. Stub is the receiving side: it unpacks each incoming Parcel by
 * transaction code, calls the matching abstract method and writes the result into the reply. Proxy
 * is the calling side for a binder in another process: each method packs its arguments into a
 * Parcel, sends a blocking transaction and reads the reply. Both sides must agree on the
 * descriptor, the codes and the order of fields, or calls are rejected or read the wrong values.
 */
package app.clean;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ClearRtService extends IInterface {

    int getCacheSize(String packageName) throws RemoteException;

    int clearCache(String packageName) throws RemoteException;

    /**
     * The Bundle may be null in both directions; on the wire a leading int, 1 or 0, marks whether
     * one follows.
     */
    Bundle callWithBundle(int cmd, Bundle params) throws RemoteException;

    int runWithBundle(int cmd, Bundle params) throws RemoteException;

    boolean isSupported(String packageName) throws RemoteException;

    boolean isRunning(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements ClearRtService {
        /**
         * Written as the interface token by every Proxy call and checked in onTransact, so both
         * ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.opti.wrapper.rt.IClearRTService";
        /**
         * The transaction codes are part of the wire contract: a peer built with other numbers
         * would send calls to the wrong method.
         */
        static final int TRANSACTION_clearCache = 2;
        static final int TRANSACTION_getCacheSize = 1;
        static final int TRANSACTION_callWithBundle = 3;
        static final int TRANSACTION_runWithBundle = 4;
        static final int TRANSACTION_isSupported = 5;
        static final int TRANSACTION_isRunning = 6;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface can hand it
            // straight to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local binder is returned as itself, so no parceling happens; a remote one is wrapped
         * in a new Proxy. A null binder gives null.
         */
        public static ClearRtService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ClearRtService) {
                return (ClearRtService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getCacheSize: {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from the descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    int result = getCacheSize(path);
                    // writeNoException must come before the result, because Proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_clearCache: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    int result = clearCache(path);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_callWithBundle: {
                    data.enforceInterface(DESCRIPTOR);
                    int cmd = data.readInt();
                    Bundle params = null;
                    // Reads the presence flag written by Proxy; 0 means the caller passed a null
                    // Bundle.
                    if (data.readInt() != 0) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    }
                    Bundle result = callWithBundle(cmd, params);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE applies because this Bundle is a reply.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_runWithBundle: {
                    data.enforceInterface(DESCRIPTOR);
                    int cmd = data.readInt();
                    Bundle params = null;
                    if (data.readInt() != 0) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    }
                    int result = runWithBundle(cmd, params);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    boolean result = isSupported(path);
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and Proxy reads any
                    // nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    boolean result = isRunning(path);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Answers the framework's descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default:
                    // Other codes go to Binder's own handling, which covers the framework's
                    // reserved codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements ClearRtService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getCacheSize(String packageName) throws RemoteException {
                // The parcels come from a pool and go back to it in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Flags 0 make this a blocking call that waits for the reply.
                    remote.transact(TRANSACTION_getCacheSize, data, reply, 0);
                    // Rethrows any exception the remote side recorded, before the result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int clearCache(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_clearCache, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle callWithBundle(int cmd, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cmd);
                    if (params != null) {
                        data.writeInt(1);
                        // Written with flags 0 because this Bundle is an argument, not a return
                        // value.
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_callWithBundle, data, reply, 0);
                    reply.readException();
                    // Mirrors the Stub's presence flag: 0 becomes a null Bundle.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int runWithBundle(int cmd, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cmd);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_runWithBundle, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_isSupported, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRunning(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_isRunning, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
