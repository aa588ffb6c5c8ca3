/*
 * Before each test, installs two games, each with version 2.0 and a launcher activity, adds a
 * save-game row and sets a false ConfigStore flag under the package name. It also clears any
 * recorded services and activities. The first test goes through MainActivity.start, follows the
 * activity intent that start produced into a new MainActivity, and checks clicks, start time,
 * flags, reports, the guard service and the launched game. The second calls GameLauncher.launch
 * directly to show how the per-game flags and the _key_close key interact.
 */
package material.com.top.ui.main.launch;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.dornezo.config.ConfigStore;
import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.SaveGameEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import material.com.base.utils.PreferenceUtils;
import material.com.top.AppRun;
import material.com.top.ui.main.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installGames() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pkg : new String[]{"com.tencent.ig", "com.epicgames.fortnite"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // This version name appears as pkgVer in the launch reports.
            info.versionName = "2.0";
            pm.installPackage(info);
            // A MAIN/LAUNCHER filter on pkg.Main lets a launch query for the package resolve; the
            // first test expects the started game activity to belong to that package.
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
            SaveGameEntity game = new SaveGameEntity();
            game.packageName = pkg;
            // clicks() reads the click count from this row.
            AppDatabase.getInstance().saveGameDao().insert(game);
            ConfigStore.putBoolean(pkg, false);
        }
        // Cleared so the assertions see only what the test itself starts.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
    }

    private int clicks(String pkg) {
        return AppDatabase.getInstance().saveGameDao().getByPackageName(pkg).getClickNum();
    }

    @Test
    public void mainScreenLaunchesTheGameItIsStartedFor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // start only starts an activity; the game is launched by the new MainActivity built from
        // that intent.
        MainActivity.start(main, "com.tencent.ig");
        Intent open = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, open).setup();

        assertEquals(1, clicks("com.tencent.ig"));
        assertTrue(PreferenceUtils.getLong(app, "com.tencent.ig_start_game_time", 0) > 0);
        assertTrue(ConfigStore.getBoolean("com.tencent.ig"));
        assertTrue(ConfigStore.getBoolean("key_show_speed_result"));
        assertTrue(AppRun.reported("main_pubg_launched {pkg=com.tencent.ig, pkgVer=2.0}"));
        assertTrue(AppRun.reported("main_game_launched {pkg=com.tencent.ig, pkgVer=2.0}"));
        boolean guardStarted = false;
        // Drains every recorded service start and sets the flag if any of them has the action
        // start_game.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            guardStarted |= "start_game".equals(service.getAction());
        }
        assertTrue(guardStarted);
        assertEquals("Y", ConfigStore.getString("key_core_alive"));
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.ig", game.getComponent().getPackageName());
    }

    @Test
    public void gameFlagsNeverBothSetAndCloseKeyWins() {
        // Launching fortnite sets its flag; launching tencent afterwards leaves tencent's flag
        // false while fortnite's is still true.
        GameLauncher.launch(app, "com.epicgames.fortnite", 3);
        assertTrue(ConfigStore.getBoolean("com.epicgames.fortnite"));
        GameLauncher.launch(app, "com.tencent.ig", 3);
        assertFalse(ConfigStore.getBoolean("com.tencent.ig"));

        // With fortnite's flag cleared but tencent's _key_close set, the flag still stays false.
        // The click count is 2 because both tencent launches counted.
        ConfigStore.putBoolean("com.epicgames.fortnite", false);
        ConfigStore.putBoolean("com.tencent.ig_key_close", true);
        GameLauncher.launch(app, "com.tencent.ig", 3);
        assertFalse(ConfigStore.getBoolean("com.tencent.ig"));
        assertEquals(2, clicks("com.tencent.ig"));
        // The direct launches made no main_game_launched report, unlike the MainActivity path
        // above.
        assertFalse(AppRun.reported("main_game_launched"));
    }
}
