/*
 * Drives MainActivity through Robolectric with launcher, link and notification intents and checks
 * what each one causes. After a launch with one game installed and the started services run, the
 * database holds the expected rows and a save for that game. A screen-off broadcast sets a config
 * flag only while an activity is alive, links are reported with their source, a first back press
 * warns and a second one exits, and a reminder notification's click intent reopens the screen and
 * is reported.
 */
package material.com.top.ui.main.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.dornezo.config.ConfigStore;
import com.garsario.data.base.AppDatabase;
import com.garsario.data.manager.SaveGameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import material.com.base.utils.PreferenceStore;
import material.com.top.AppRun;
import material.com.top.notification.work.NotificationWorker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void launcherOpensTheMainScreenWithItsData() throws Exception {
        // Installs the game so the save list has an entry; its first save is expected to be this
        // package.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.tencent.ig";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        // Services are run and the screen refreshed before the counts are read, so the data the
        // services write is in place.
        AppRun.runStartedServices();
        activity.refresh();

        AppDatabase db = AppDatabase.getInstance();
        // Expected counts: 3 map groups, 4 markers, 2 musics and 5 voices, with the map version
        // stored as 1.
        assertEquals(3, db.mapDao().getGroupCount());
        assertEquals(4, db.mapDao().getMarkerCount());
        assertEquals(2, db.musicDao().getCount());
        assertEquals(5, db.voiceDao().getCount());
        assertEquals(1, PreferenceStore.getInt(activity, "db_map_version", -1));
        assertEquals("com.tencent.ig", SaveGameManager.getInstance().getSaves().get(0).getPackageName());

        // The screen-off broadcast is handled later, so the flag is waited for and then asserted.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRun.waitFor(() -> ConfigStore.getBoolean("key_screen_off"));
        assertTrue(ConfigStore.getBoolean("key_screen_off"));
    }

    @Test
    public void dynamicLinkIsReportedWithItsSource() {
        // The dynamic link carries the real link, encoded, in its "link" parameter. The source
        // report decodes it and cuts the 25-letter platform to 20 letters, "abcdefghijklmnopqrst",
        // with keys in alphabetical order.
        Uri link = Uri.parse("https://app.page.link/x?link="
                + Uri.encode("https://game.example/s?cid=7&platform=abcdefghijklmnopqrstuvwxy"));
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();

        assertTrue(AppRun.reported("deep_link_url {url=" + link + "}"));
        assertTrue(AppRun.reported("deep_link_source {cid=7, link=https://game.example/s?cid=7&platform=abcdefghijklmnopqrstuvwxy, platform=abcdefghijklmnopqrst}"));
    }

    @Test
    public void plainLinkIsReportedOnceWithItsSource() {
        Uri data = Uri.parse("https://game.example/s?cid=0&platform=fb");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, data)).setup();

        assertTrue(AppRun.reported("deep_link_source {cid=0, link=" + data + ", platform=fb}"));
        // The defaults cid=001, empty link and platform None must not be reported, so the plain
        // link gives only the report with its own values.
        assertFalse(AppRun.reported("deep_link_source {cid=001, link=, platform=None}"));
    }

    @Test
    public void destroyedScreenNoLongerFollowsTheScreenState() {
        // After destroy the broadcast goes to the application and the main looper is idled to
        // deliver it, yet the flag stays false.
        Robolectric.buildActivity(MainActivity.class, launcher()).setup().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfigStore.getBoolean("key_screen_off"));
    }

    @Test
    public void backOnceWarnsAndTwiceReportsAndExits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        // The first back press only warns; nothing about exiting is reported yet.
        controller.get().onBackPressed();
        assertEquals("Press back again to close program", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.reported("main_app_exit"));

        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException that carries the status, so the test JVM
        // keeps running. The previous manager is put back in finally whatever happens.
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission allows every other permission, including putting a security
            // manager in place at all.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            controller.get().onBackPressed();
            fail("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity is finishing, and the exit was reported before System.exit was reached.
        assertTrue(controller.get().isFinishing());
        // Only the event name and the start of its parameters are matched, since the duration's
        // value is left out.
        assertTrue(AppRun.reported("main_app_exit {duration="));
    }

    @Test
    public void reminderNotificationOpensTheMainScreenAndIsReported() throws Exception {
        Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        // Runs the worker directly with null parameters; doWork posts the reminder notification.
        new NotificationWorker(RuntimeEnvironment.getApplication(), null).doWork();

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Game Assistant", notification.extras.getString(Notification.EXTRA_TITLE));
        // The click intent saved in the notification's PendingIntent is used to open a new
        // MainActivity, as a tap would.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, click).setup();
        assertTrue(AppRun.reported("main_notification_click {from=reminder}"));
    }
}
