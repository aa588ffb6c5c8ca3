/*
 * Client-side proxy for the IAppGuard service in AppGuardService. bind asks the system to bind,
 * and the ServiceConnection callbacks later set or clear the binder and service stub. Each
 * IAppGuard call is forwarded only while that stub is set. Before the connection arrives, or after
 * unbind, getStatus and getVersion return 0 and report does nothing. Any exception thrown by the
 * remote call is printed and swallowed, never rethrown.
 */
package com.dornezo.screencapture.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dornezo.screencapture.AppGuardService;
import com.dornezo.screencapture.IAppGuard;

public class AppGuardProxy extends BaseConnection implements IAppGuard {
    IBinder binder;
    IAppGuard service;

    /**
     * These callbacks arrive asynchronously after bindService. Until onServiceConnected runs,
     * service stays null and every forwarded call takes its fallback path.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = iBinder;
            service = IAppGuard.Stub.asInterface(binder);
            connected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
            binder = null;
            connected = false;
        }
    };

    public void bind(Context context) {
        try {
            Intent intent = new Intent(context, AppGuardService.class);
            intent.setAction("com.dornezo.screencapture.monitor");
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // Set only when bindService did not throw, whatever it returned. This lets unbind
            // release a binding whose connection never arrived.
            active = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unbind(Context context) {
        try {
            // Unbinds whenever a bind was made, connected yet or not. Clearing active makes a second
            // unbind do nothing.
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

    @Override
    public int getStatus() {
        try {
            if (service != null) {
                return service.getStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same 0 comes back when unbound and when the remote call threw, so callers cannot
        // tell either case from a real status of 0.
        return 0;
    }

    @Override
    public int getVersion() {
        try {
            if (service != null) {
                return service.getVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void report(int code, String message) {
        try {
            if (service != null) {
                // The report is dropped without notice while no stub is set.
                service.report(code, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
