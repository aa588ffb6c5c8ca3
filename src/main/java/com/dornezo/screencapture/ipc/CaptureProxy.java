/*
 * Client-side proxy for the ICapture service in CaptureScreenService, with the same connect,
 * disconnect and unbind bookkeeping as the other proxies. requestCapture forwards the request
 * while connected. Otherwise it starts a bind and returns a marker string so the caller can ask
 * again later; nothing is retried automatically. Exceptions are printed, and the call then returns
 * null.
 */
package com.dornezo.screencapture.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dornezo.libscreenlocation.AnchorResult;
import com.dornezo.screencapture.CaptureScreenService;
import com.dornezo.screencapture.ICapture;
import com.dornezo.screencapture.storage.StorageUtils;

import material.com.base.app.BaseApplication;

public class CaptureProxy extends BaseConnection implements ICapture {
    IBinder binder;
    ICapture service;

    public volatile AnchorResult location = null;


    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = iBinder;
            service = ICapture.Stub.asInterface(binder);
            connected = true;
            lastUpdate = System.currentTimeMillis();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            lastUpdate = System.currentTimeMillis();
            service = null;
            binder = null;
            connected = false;
        }
    };

    /**
     * There is no early return when already connected, so every call issues a new bindService on
     * the same connection.
     */
    public void bind(Context context) {
        try {
            Intent intent = new Intent(context, CaptureScreenService.class);
            intent.setAction("com.dornezo.screencapture.capture");
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            active = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unbind(Context context) {
        try {
            if (active) {
                context.unbindService(connection);
                active = false;
                connected = false;
                service = null;
                binder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "NoSpace" when free space is below 100, connected or not. It returns "Later" after
     * starting a bind, null if something threw, and otherwise the service's reply.
     */
    @Override
    public String requestCapture(int i) {
        try {
            if (service != null) {
                if (StorageUtils.getFreeSpace() < 100) return "NoSpace";
                return service.requestCapture(i);
            }
            bind(BaseApplication.getAppContext());
            // Checked after bind, so a bind is started even when there is no space.
            if (StorageUtils.getFreeSpace() < 100) return "NoSpace";
            return "Later";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
