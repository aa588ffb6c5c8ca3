/*
 * Drives the guard service through Robolectric by starting it with its start_moniter action and
 * routing binds for the monitor action to the binder the service itself returns. The first test
 * checks that the proxy reads status and version and forwards reports. It then checks that a
 * "suicide" start command closes the floating window, writes "N" for key_core_alive and stops the
 * service. The second test checks that the pid stored under process_capture_id is the one killed.
 */
package com.dornezo.screencapture;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dornezo.config.ConfigStore;
import com.dornezo.screencapture.ipc.AppGuardProxy;
import com.dornezo.screencapture.state.ServiceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;

import material.com.floating_window.FloatingApp;
import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppGuardServiceTest {
    /** The proxy reads status and version and reports; suicide ends the session. */
    @Test
    public void proxyTalksToGuardAndSuicideEndsSession() {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes flags 0 and start id 1, and the later suicide command uses
        // start id 2 on the same controller.
        ServiceController<AppGuardService> guard = Robolectric.buildService(AppGuardService.class,
                new Intent("com.dornezo.screencapture.start_moniter")).create().startCommand(0, 1);
        Intent bind = new Intent(app, AppGuardService.class).setAction("com.dornezo.screencapture.monitor");
        // The shadow application hands this binder to any bindService call whose intent matches
        // this one, so the proxy reaches the service without a real process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AppGuardService.class), guard.get().onBind(bind));
        AppGuardProxy proxy = new AppGuardProxy();
        // Before bind the proxy answers 0 instead of the running state.
        assertEquals(0, proxy.getStatus());
        proxy.bind(app);
        // The service connection callback is queued on the main looper, so the proxy is connected
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ServiceState.Running.getCode(), proxy.getStatus());
        assertEquals(1049, proxy.getVersion());
        proxy.report(3, "main_capture_state");
        assertTrue(AppRun.reported("main_capture_state {code=3"));
        // A non-null foreground notification shows that the started guard promoted itself to the
        // foreground.
        assertTrue(shadowOf(guard.get()).getLastForegroundNotification() != null);

        // A floating window is opened here so that the suicide command has one to close.
        FloatingApp.open(app, "com.epicgames.fortnite");
        guard.withIntent(new Intent("suicide")).startCommand(0, 2);
        assertNull(FloatingApp.getInstance());
        assertEquals("N", ConfigStore.getString("key_core_alive"));
        assertTrue(shadowOf(guard.get()).isStoppedBySelf());
    }

    @Test
    public void killCaptureProcessKillsStoredPid() {
        ConfigStore.putLong("process_capture_id", 4321);
        AppGuardService.killCaptureProcess();
        // The Robolectric process shadow records killed pids, so this shows the kill used the
        // stored value.
        assertTrue(ShadowProcess.wasKilled(4321));
    }
}
