/*
 * Checks the application's startup under Robolectric, which creates the application and runs its
 * onCreate before each test. The first test waits for main-process init and reads what it left in
 * ConfigStore, preferences, reports and logs. The second poses as the worker process by setting a
 * private static field and runs onCreate again. The last two start the core service and keep-alive
 * directly, and run InitializeService over a stored deferred app link.
 */
package material.com.top.app;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.dornezo.config.ConfigStore;
import com.dornezo.keepalive.core.KeepAliveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import material.com.base.utils.PreferenceStore;
import material.com.top.AppRun;
import material.com.top.ui.main.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BigFootApplicationTest {
    /**
     * The application Robolectric built for this test; its onCreate has already run once.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainProcessStartRunsEveryInit() throws Exception {
        // The test waits on the main activity name before reading the rest of the init results.
        assertTrue(AppRun.waitFor(() -> !ConfigStore.getString("app_mainact").isEmpty()));
        assertEquals("com.garsario.game.assistant.boost", ConfigStore.getString("app_pkg"));
        assertEquals(MainActivity.class.getName(), ConfigStore.getString("app_mainact"));
        assertNotNull(PreferenceStore.getString(app, "STARTTIME", null));
        assertTrue(AppRun.reported("init Game Assistant"));
        assertFalse(ShadowLog.getLogsForTag("AppsFlyerLib").isEmpty());
        // In the main process key_state_core stays empty, unlike the worker test below, where it
        // becomes "N".
        assertEquals("", ConfigStore.getString("key_state_core"));
    }

    @Test
    public void workerProcessRecordsItselfAndReportsKeepAliveFailure() throws Exception {
        // The field is private and static, so it is made accessible and set with a null target.
        // The ":worker" suffix on the main package name sends onCreate down the worker-process
        // path.
        Field currentProcessName = BigFootApplication.class.getDeclaredField("currentProcessName");
        currentProcessName.setAccessible(true);
        currentProcessName.set(null, "com.garsario.game.assistant.boost:worker");
        // The pkg in the expected keep-alive failure report comes from key_capture_last_game.
        ConfigStore.putString("key_core_alive", "Y");
        ConfigStore.putString("key_capture_last_game", "com.tencent.ig");

        // Runs onCreate a second time on the same application object, now with the worker process
        // name.
        app.onCreate();

        // key_state_core does not turn "N" at once, so the test waits for it before checking the
        // rest.
        assertTrue(AppRun.waitFor(() -> "N".equals(ConfigStore.getString("key_state_core"))));
        assertEquals(Process.myPid(), ConfigStore.getLong("process_capture_id"));
        assertEquals("com.garsario.game.assistant.boost:worker", ConfigStore.getString("process_capture_name"));
        assertTrue(AppRun.reported("main_keep_alive_failed {pkg=com.tencent.ig, ver=1.0.49.2000}"));
    }

    @Test
    public void keepAliveStartsTheCoreServiceOnlyWhenAlive() {
        // Cleared so only services started by this test are seen; with key_core_alive "N",
        // startCoreService starts none.
        shadowOf(app).clearStartedServices();
        ConfigStore.putString("key_core_alive", "N");
        ((BigFootApplication) app).startCoreService();
        assertNull(shadowOf(app).getNextStartedService());

        // KeepAliveManager.start does start the guard service, even though key_core_alive is still
        // "N" from the step above.
        KeepAliveManager.start(app);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("com.dornezo.screencapture.start_moniter", intent.getAction());
        assertEquals("com.dornezo.screencapture.AppGuardService", intent.getComponent().getClassName());
        assertTrue(ConfigStore.getBoolean("key_start_foreground_service"));
    }

    @Test
    public void initializeServiceReportsTheDeferredAppLink() throws Exception {
        // The link is stored under the key deferred_target_uri in the "com.facebook.applinks"
        // preferences, where InitializeService reads it.
        app.getSharedPreferences("com.facebook.applinks", 0).edit().putString("deferred_target_uri",
                "https://game.example/i?cid=12&platform=abcdefghijklmnopqrstuvwxy&campaign=summer").commit();
        shadowOf(app).clearStartedServices();

        InitializeService.start(app);
        AppRun.runStartedServices();

        // The 25-letter platform value is cut to its first 20 letters, "abcdefghijklmnopqrst". The
        // keys come out in alphabetical order (campaign, cid, platform), not in their URL order.
        assertTrue(AppRun.reported("app_link_source {campaign=summer, cid=12, platform=abcdefghijklmnopqrst}"));
        assertFalse(ShadowLog.getLogsForTag("CrashReport").isEmpty());
    }
}
