/*
 * Drives the permission flow end to end: start begins it, the started service intents are fed by
 * hand to a service built for each test, and each page the flow opens is checked, built, and has
 * its system page answered. The A/B group is pinned before start. In group a, failed steps run
 * again until their count is spent; in group b they are dropped and granted steps are skipped.
 * Results arrive through a BooleanCallback into results, and each flow ends by starting the caller
 * again.
 */
package com.dornezo.permission;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.dornezo.permission.activity.PermissionExplainActivity;
import com.dornezo.permission.activity.PermissionFlowCaptureActivity;
import com.dornezo.permission.activity.PermissionFlowOverlayActivity;
import com.dornezo.permission.activity.PermissionFlowUsageActivity;
import com.dornezo.permission.animation.MainPermissionGuideFirstActivity;
import com.dornezo.permission.animation.MainPermissionGuideSecondActivity;
import com.dornezo.permission.service.PermissionFlowService;
import com.dornezo.permission.state.FlowManager;
import com.garsario.data.config.abtest.AbTestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import androidx.work.WorkManager;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new ArrayList<>();
    private PermissionFlowService service;
    private Activity caller;

    @Before
    public void setUp() {
        // FlowManager is a singleton, so its resultIntent is cleared for each test.
        FlowManager.getInstance().resultIntent = null;
        service = Robolectric.buildService(PermissionFlowService.class).create().get();
        // caller is the activity the flow starts again at its end, which assertCallerBack checks
        // by class name.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The app has gone to the background (the pages and Settings are in front).
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
    }

    /**
     * Pins this client's permission A/B group: the start's A/B work is cancelled and a fetch
     * already under way (an A/B server may run on this machine) is let finish first.
     */
    public static void pinGroup(String group) throws Exception {
        WorkManager.getInstance().cancelAllWorkByTag("abtest");
        // taskExecutor is private, so it is reached by reflection; the latch opens only when the
        // background thread reaches the posted countDown, which comes after any task already
        // queued there.
        Field executor = WorkManager.class.getDeclaredField("taskExecutor");
        executor.setAccessible(true);
        CountDownLatch drained = new CountDownLatch(1);
        ((WorkManagerTaskExecutor) executor.get(WorkManager.getInstance())).executeOnBackgroundThread(drained::countDown);
        drained.await();
        // The saved JSON sets the test_permission group, which shows in the reports as abtag
        // test_permission_a for group a.
        AbTestConfig.AbTestCache.save("{\"code\":0,\"data\":{\"test_permission\":\"" + group + "\"}}");
    }

    private void start() {
        PermissionFlowManager.start(caller, new PermissionFlowCallbacks.BooleanCallback() {
            @Override
            public void onResult(boolean status) {
                results.add(status);
            }
        });
    }

    /** Hands the started service intents to the service and lets the main looper run 1 s. */
    private void run() {
        Intent intent;
        // Robolectric only records started services, so each queued intent is handed to
        // onStartCommand in order until none are left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Checks the next page the flow opened and shows it. */
    private <T extends Activity> T open(Class<T> page, String step) {
        run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Each page must be the expected class, carry the step under permission_name and have the
        // new-task flag, which Android needs for a start from a non-activity context.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertEquals(step, intent.getStringExtra("permission_name"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Answers the system page (consent dialog or Settings) that the flow page opened. */
    private void answer(Activity page, int resultCode, Intent data) {
        // Answers the flow page's pending startActivityForResult with the given code and data, as
        // the user's choice on that system page would.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, resultCode, data);
    }

    private void usageAccess(int mode) {
        // Sets the usage-stats app op for this app's uid; the flow reads it to tell whether usage
        // access is granted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private void assertCallerBack() {
        run();
        assertEquals(Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void defaultFlowRequeuesFailedStepsUntilTheirCountIsSpent() throws Exception {
        pinGroup("a");
        start();
        // Tapping the guide button moves the flow on from the first hint to capture.
        open(MainPermissionGuideFirstActivity.class, "hint-first").findViewById(R.id.permission_guide_button).performClick();
        // A cancelled capture consent fails the step, and group a queues it again.
        answer(open(PermissionFlowCaptureActivity.class, "capture"), Activity.RESULT_CANCELED, null);
        Activity overlay = open(PermissionFlowOverlayActivity.class, "overlay");
        // Overlay is granted before the Settings page returns, so the overlay step passes even
        // though its result code is cancelled.
        ShadowSettings.setCanDrawOverlays(true);
        answer(overlay, Activity.RESULT_CANCELED, null);
        run();
        // This grant, seen on return from the page, is reported with situation=1; the service test
        // shows the probe reporting situation=0.
        assertTrue(AppRun.reports().contains("main_permit_floating_perm {abtag=test_permission_a, situation=1}"));
        // Capture is still missing: the retry guide, then the failed capture step's second run.
        open(MainPermissionGuideSecondActivity.class, "retry").findViewById(R.id.permission_guide_button).performClick();
        // The second cancel spends the capture step's last run, so the flow ends with false.
        answer(open(PermissionFlowCaptureActivity.class, "capture"), Activity.RESULT_CANCELED, null);
        assertCallerBack();
        assertEquals(Collections.singletonList(false), results);
    }

    @Test
    public void testFlowDropsFailedStepsAndSkipsGrantedOnes() throws Exception {
        pinGroup("b");
        final List<Intent> intents = new ArrayList<>();
        PermissionFlowManager.getInstance().setIntentListener(new PermissionFlowCallbacks.IntentCallback() {
            @Override
            public void onIntent(Intent intent) {
                intents.add(intent);
            }
        });
        // Usage access starts out denied, so the usage step is not skipped.
        usageAccess(AppOpsManager.MODE_IGNORED);
        start();
        // Back on the first hint also moves the flow on to capture.
        open(MainPermissionGuideFirstActivity.class, "hint-first").onBackPressed();
        Intent consent = new Intent("consent");
        // RESULT_OK with data grants capture, and this same Intent object is what the listener
        // receives.
        answer(open(PermissionFlowCaptureActivity.class, "capture"), Activity.RESULT_OK, consent);
        ShadowSettings.setCanDrawOverlays(true);
        // overlay is skipped; usage access is polled while Settings is open.
        Activity usage = open(PermissionFlowUsageActivity.class, "usage_access");
        // Access is granted while the usage page is open, so the step passes even though the page
        // returns cancelled.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        answer(usage, Activity.RESULT_CANCELED, null);
        // The grant brings the caller back; retry, capture and overlay are skipped.
        Activity explain = open(PermissionExplainActivity.class, "explain");
        // The caller is started once while the explain page still shows and again after its
        // button, yet only one true result is delivered.
        assertCallerBack();
        explain.findViewById(R.id.permission_guide_button).performClick();
        assertCallerBack();
        assertEquals(Collections.singletonList(true), results);
        assertSame(consent, intents.get(0));
    }
}
