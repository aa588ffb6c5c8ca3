/*
 * Forwards IAutoRecorder calls to RecorderScreenService, with the same bind, return-code and retry
 * rules as AutoRecorderProxy but without the recording database or sessions. The caller supplies
 * the Handler, which is used only for the delayed retry of start. Connection changes are logged
 * and refresh lastUpdate.
 */
package com.dornezo.screencapture.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.dornezo.screencapture.IAutoRecorder;
import com.dornezo.screencapture.RecorderScreenService;
import com.dornezo.screencapture.storage.StorageUtils;
import com.orhanobut.logger.Logger;

import material.com.base.app.BaseApplication;

public class RecorderProxy extends BaseConnection implements IAutoRecorder {
    IBinder binder;
    IAutoRecorder service;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.e("IPC-Capture:%s", "onServiceConnected......");
            binder = iBinder;
            service = IAutoRecorder.Stub.asInterface(binder);
            connected = true;
            lastUpdate = System.currentTimeMillis();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.e("IPC-Capture:%s", "onServiceDisconnected......");
            lastUpdate = System.currentTimeMillis();
            service = null;
            binder = null;
            connected = false;
        }
    };


    /**
     * A start made before the connection arrives posts to this handler, so a null handler makes
     * that start throw NullPointerException.
     */
    public RecorderProxy(Handler handler) {
        super(handler);
    }

    public void bind(Context context) {
        // Returns early only once connected; a pending bind is requested again.
        if (service != null && connected) return;
        try {
            Intent intent = new Intent(context, RecorderScreenService.class);
            intent.setAction("com.dornezo.screencapture.recorder");
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            active = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unbind(Context context) {
        if (active) {
            // No try, so an exception from unbindService reaches the caller.
            context.unbindService(connection);
            active = false;
            connected = false;
            service = null;
            binder = null;
        }
    }

    /**
     * Returns -21 when free space is below 100, and -5001 when not yet connected; in that case a
     * bind starts and a retry is posted. Otherwise it returns the service's result.
     */
    @Override
    public int start(String game) throws RemoteException {
        if (service != null) {
            if (StorageUtils.getFreeSpace() < 100) return -21;
            return service.start(game);
        }

        bind(BaseApplication.getAppContext());
        if (StorageUtils.getFreeSpace() < 100) return -21;
        scheduleRetry(game);
        return -5001;
    }

    void scheduleRetry(String game) {
        // The retry runs 2000 ms later on the caller's handler thread, so the remote start call is
        // made there.
        handler.postDelayed(() -> retryStart(game), 2000);
    }

    /**
     * Unlike AutoRecorderProxy, a null game is still passed to the service. The result is discarded.
     */
    private void retryStart(String game) {
        try {
            if (service != null) {
                service.start(game);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() throws RemoteException {
        if (service != null) {
            service.stop();
        }

    }

    @Override
    public void pause() throws RemoteException {
        if (service != null) {
            service.pause();
        }
    }

    @Override
    public int getStatus() throws RemoteException {
        if (service != null) {
            return service.getStatus();
        }

        // Only starts a bind; the status becomes available after onServiceConnected.
        bind(BaseApplication.getAppContext());
        return -5001;
    }

    @Override
    public void resume() throws RemoteException {
        if (service != null) {
            service.resume();
        }
    }
}
