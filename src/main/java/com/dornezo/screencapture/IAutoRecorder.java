package com.dornezo.screencapture;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote control of a recorder service (RecorderScreenService, AutoRecorderScreenService).
 * Written by hand in the form the aidl tool gives.
 */
public interface IAutoRecorder extends IInterface {
    int start(String game) throws RemoteException;

    void stop() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    int getStatus() throws RemoteException;

    abstract class Stub extends Binder implements IAutoRecorder {
        static final String DESCRIPTOR = "com.dornezo.screencapture.IAutoRecorder";
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAutoRecorder asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAutoRecorder) return (IAutoRecorder) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_start || code > TRANSACTION_getStatus) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int result = 0;
            switch (code) {
                case TRANSACTION_start:
                    result = start(data.readString());
                    break;
                case TRANSACTION_stop:
                    stop();
                    break;
                case TRANSACTION_pause:
                    pause();
                    break;
                case TRANSACTION_resume:
                    resume();
                    break;
                default:
                    result = getStatus();
                    break;
            }
            reply.writeNoException();
            if (code == TRANSACTION_start || code == TRANSACTION_getStatus) reply.writeInt(result);
            return true;
        }

        static class Proxy implements IAutoRecorder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private int call(int code, String arg, boolean hasResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_start) data.writeString(arg);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return hasResult ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int start(String game) throws RemoteException {
                return call(TRANSACTION_start, game, true);
            }

            @Override
            public void stop() throws RemoteException {
                call(TRANSACTION_stop, null, false);
            }

            @Override
            public void pause() throws RemoteException {
                call(TRANSACTION_pause, null, false);
            }

            @Override
            public void resume() throws RemoteException {
                call(TRANSACTION_resume, null, false);
            }

            @Override
            public int getStatus() throws RemoteException {
                return call(TRANSACTION_getStatus, null, true);
            }
        }
    }
}
