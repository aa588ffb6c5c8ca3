/*
 * Checks the service probes on their own: the overlay and usage-access checks report and finish
 * their step once they see the grant, the stop actions end them, and a flow_done command finishes
 * the step except in the ignored failure case. setUp pins group a, resets the manager singleton,
 * registers one overlay item and a done listener, and starts with overlay allowed and usage access
 * denied.
 */
package com.dornezo.permission.service;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.dornezo.permission.PermissionFlowCallbacks;
import com.dornezo.permission.PermissionFlowManager;
import com.dornezo.permission.PermissionFlowManagerTest;
import com.dornezo.permission.model.PermissionFlowItem;
import com.dornezo.permission.state.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new ArrayList<>();
    private PermissionFlowService service;

    @Before
    public void setUp() throws Exception {
        PermissionFlowManagerTest.pinGroup("a");
        service = Robolectric.buildService(PermissionFlowService.class).create().get();
        PermissionFlowManager manager = PermissionFlowManager.getInstance();
        // The manager is a singleton, so it is reset before this test's overlay item and done
        // listener go in.
        manager.reset();
        manager.itemsByName.put("overlay", new PermissionFlowItem(1, "overlay"));
        manager.setDoneListener(new PermissionFlowCallbacks.BooleanCallback() {
            @Override
            public void onResult(boolean status) {
                results.add(status);
            }
        });
        // overlayDone is cleared so that an overlay result from an earlier test does not count.
        FlowManager.getInstance().overlayDone = false;
        ShadowSettings.setCanDrawOverlays(true);
        usageAccess(AppOpsManager.MODE_IGNORED);
    }

    private void send(String action, int type, String name) {
        service.onStartCommand(new Intent(action).putExtra("type", type).putExtra("permission_name", name), 0, 1);
        // Each command is followed by one second of main-looper time, so delayed work posted by
        // the command runs before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void probesConfirmGrantsAndFinishTheStep() {
        // With the flow ready and overlay already allowed, one overlay probe sets the state to the
        // overlay step and sends both overlay reports.
        FlowManager.getInstance().setReady(true);
        send("permission_overlayer_check", 1, "overlay");
        assertEquals("overlay", FlowManager.getInstance().getStateData().getValue().name);
        assertTrue(AppRun.reports().contains("main_permit_floating_perm {abtag=test_permission_a, situation=0}"));
        assertTrue(AppRun.reported("main_permit_floating_perm_1"));

        send("permission_usage_check", 1, "usage_access");
        // Usage access is still denied, so nothing is reported yet; the grant is found during the
        // next command's second of looper time, which the stop test shows does not happen once the
        // probe is stopped.
        assertFalse(AppRun.reported("main_permit_usage_perm"));
        usageAccess(AppOpsManager.MODE_ALLOWED);
        send("other", 0, null);
        assertTrue(AppRun.reported("main_permit_usage_perm"));
        assertEquals("usage_access", FlowManager.getInstance().getStateData().getValue().name);
        // Two results so far, one for each finished step.
        assertEquals(2, results.size());

        // A failure of a page the flow did not open is ignored; any other finishes the step.
        send("permission_flow_done", -2, "unknown");
        send("permission_flow_done", 0, "unknown");
        // Only the type 0 command moved the count from 2 to 3.
        assertEquals(3, results.size());
    }

    @Test
    public void stopActionsEndTheProbes() {
        send("permission_usage_check", 1, "usage_access");
        // The usage probe is stopped before access is granted, so that grant goes unreported.
        send("permission_usage_check_stop", 0, "usage_access");
        usageAccess(AppOpsManager.MODE_ALLOWED);

        // Not ready: the overlay probe retries until stopped.
        FlowManager.getInstance().setReady(false);
        send("permission_overlayer_check", 1, "overlay");
        // Stopping the retrying overlay probe while not ready means that setting ready again
        // starts nothing.
        send("permission_overlayer_check_stop", 0, "overlay");
        FlowManager.getInstance().setReady(true);
        send("other", 0, null);
        assertFalse(AppRun.reported("main_permit_usage_perm"));
        assertFalse(AppRun.reported("main_permit_floating_perm"));
        // No step finished, so the done listener got no result.
        assertTrue(results.isEmpty());
    }
}
