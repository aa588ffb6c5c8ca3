/*
 * Holds helpers shared by the screen-capture service tests and checks both recorder proxies
 * through real Binder transactions. bindable starts a projection service with a granted consent
 * result and registers a forwarding Binder for its action. freeSpace registers storage stats for
 * the external files directory. The test needs that order: the space check and the binding both
 * have to pass before a start returns 10.
 */
package com.dornezo.screencapture;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.dornezo.config.ConfigStore;
import com.dornezo.screencapture.ipc.AutoRecorderProxy;
import com.dornezo.screencapture.ipc.RecorderProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecorderControlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the started service so callers can reach its fields, while the proxy only ever sees
     * the forwarding binder.
     */
    static ProjectionService bindable(Application app, Class<? extends ProjectionService> type, String action) {
        Intent intent = new Intent(app, type).setAction(action);
        // TestMedia.grant supplies the consent result the service needs for its projection, and
        // create and startCommand run before onBind as they would on a device.
        ProjectionService service = Robolectric.buildService(type, TestMedia.grant()).create().startCommand(0, 1).get();
        IBinder local = service.onBind(intent);
        // as from the capture process: the proxy talks through Parcels
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // This Binder has no attached interface, so queryLocalInterface yields null and
                // the proxy must go through transact, which marshals every call into Parcels.
                return local.transact(code, data, reply, flags);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), remote);
        return service;
    }

    static void freeSpace(Application app) {
        // Registers 100,000 total, free and available blocks, enough for the space checks in the
        // proxies to pass.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100_000, 100_000, 100_000);
    }

    // -21 without space, -5001 while unbound (it binds), then start/stop through the bound
    // service; the auto-recorder's segment reaches the proxy with its start.
    @Test
    public void controlsTheRecordersThroughTheirBinders() throws Exception {
        bindable(app, AutoRecorderScreenService.class, "com.dornezo.screencapture.autorecorder");
        AutoRecorderProxy auto = new AutoRecorderProxy(null);
        // -21 comes back before any bind exists, so the space check runs ahead of the connection
        // check.
        assertEquals(-21, auto.start("com.tencent.ig"));
        assertEquals(-5001, auto.getStatus());
        AppRun.waitFor(() -> auto.connected);
        // Still -21 once connected, so a bound proxy keeps refusing until space is registered.
        assertEquals(-21, auto.start("com.tencent.ig"));
        freeSpace(app);
        // Taken just before start, so the stored segment start can be bounded to within 300 ms of
        // it.
        long began = System.currentTimeMillis();
        assertEquals(10, auto.start("com.tencent.ig"));
        assertEquals(20, auto.getStatus());
        assertEquals("com.tencent.ig", ConfigStore.getString("key_capture_last_game"));
        // the segment's start is stored as recording begins, not at the first one-second tick
        assertTrue(AppRun.waitFor(() -> auto.currentRecording != null && auto.currentRecording.getStartDate() != null));
        assertTrue(auto.currentRecording.getStartTimestamp() - began < 300);
        auto.stop();
        assertEquals(100, auto.getStatus());
        // The proxy clears its current recording asynchronously after stop, hence the wait.
        assertTrue(AppRun.waitFor(() -> auto.currentRecording == null));

        bindable(app, RecorderScreenService.class, "com.dornezo.screencapture.recorder");
        RecorderProxy recorder = new RecorderProxy(new Handler(Looper.getMainLooper()));
        // The plain recorder proxy reports -5001 from start itself while unbound; space is already
        // registered by the earlier freeSpace call.
        assertEquals(-5001, recorder.start("com.tencent.ig"));
        AppRun.waitFor(() -> recorder.connected);
        assertEquals(10, recorder.start("com.tencent.ig"));
        recorder.stop();
        assertEquals(100, recorder.getStatus());
    }
}
