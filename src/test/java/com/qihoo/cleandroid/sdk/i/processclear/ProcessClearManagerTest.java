/*
 * Drives ProcessClearManager and the default ProcessCleaner against a Robolectric device seeded
 * with four recently used packages. Each test scans through one Rec that takes both progress and
 * clear callbacks, then checks which packages were listed and preselected, which were killed and
 * the order of the callbacks. Whitelisting a package through one manager is shown to keep it out
 * of a new manager's scan and out of the cleaner's kills.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;

import app.clean.DefaultComponents;

import com.google.common.util.concurrent.MoreExecutors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessClearManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = app.getSystemService(ActivityManager.class);

    /** Records what the manager reports. */
    static class Rec implements ProgressCallback, ClearCallback {
        /**
         * listed holds each reported package with + when its ui_select extra is set and -
         * otherwise; events holds start, endN and doneN markers in arrival order.
         */
        final List<String> listed = new ArrayList<>();
        final List<String> cleared = new ArrayList<>();
        final List<String> events = new ArrayList<>();

        public void onStart() { events.add("start"); }
        public void onSizeUpdate(long total, long selected, AppPackageInfo info) {
            listed.add(info.packageName + (info.extras.getBoolean("ui_select") ? "+" : "-"));
        }
        public void onProgress(int progress) { events.add("end" + progress); }
        public void onItemFound(int index, int total) { }
        public void onItemCleared(int type, int current, String name, int limit) { cleared.add(name); }
        public void onComplete(int size) { events.add("done" + size); }
    }

    @Before
    public void runningApps() {
        // Usage-stats access is granted to the test app, so the usage stats seeded below may be
        // read.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        // Each package, the test app's own included, is installed and given usage spanning the
        // last five seconds; names starting with com.sys, here com.sys.c, get FLAG_SYSTEM.
        for (String pkg : new String[]{"com.game.a", "com.game.b", "com.sys.c", app.getPackageName()}) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pkg;
            pi.applicationInfo.flags = pkg.startsWith("com.sys") ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(pi);
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                    UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 5000).setLastTimeStamp(now).build());
        }
    }

    /**
     * Both callbacks go to one Rec before startScan; callers assert as soon as this returns, so
     * they rely on the scan having reported by then.
     */
    private Rec scan(ProcessClearManager manager) {
        Rec rec = new Rec();
        manager.setListeners(rec, rec);
        manager.startScan();
        return rec;
    }

    @Test
    public void scanListsRunningAppsByLevel() {
        Rec rec = scan(new ProcessClearManager(app));
        // user apps selected, the foreground system app kept (level 3), the app itself left out
        Collections.sort(rec.listed);
        assertEquals(List.of("com.game.a+", "com.game.b+", "com.sys.c-"), rec.listed);
        // A scan alone reports onStart and then onProgress(0), with no onComplete.
        assertEquals(List.of("start", "end0"), rec.events);
    }

    @Test
    public void clearKillsSelectedButTopTask() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = top.baseActivity = new ComponentName("com.game.b", "Main");
        // com.game.b is made the top task, so the clear must spare it although the scan selected
        // it.
        shadowOf(am).setTasks(List.of(top));
        ProcessClearManager manager = new ProcessClearManager(app);
        Rec rec = scan(manager);
        manager.clearSelected();
        assertEquals(List.of("com.game.a"), rec.cleared);
        // Robolectric's shadow keeps the package last passed to killBackgroundProcesses, which
        // shows the kill went through the activity manager.
        assertEquals("com.game.a", shadowOf(am).getBackgroundPackage());
        // Clearing adds its own onStart and ends with onComplete(0), after the scan's two events.
        assertEquals(List.of("start", "end0", "start", "done0"), rec.events);
        assertTrue(app.getSharedPreferences("shared_pref_clear_sdk", Context.MODE_PRIVATE).contains("last_clear_time"));
    }

    @Test
    public void ignoredAppLeftOutOfLaterScansAndKills() {
        // Robolectric's paused AsyncTasks now run at once on the calling thread, so any AsyncTask
        // work behind addToWhitelist ends before the next scan.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        ProcessClearManager manager = new ProcessClearManager(app);
        scan(manager);
        AppPackageInfo a = new AppPackageInfo();
        a.packageName = "com.game.a";
        manager.addToWhitelist(a);

        // A new manager is used, so the entry must outlive the manager that added it.
        Rec rec = scan(new ProcessClearManager(app));
        Collections.sort(rec.listed);
        assertEquals(List.of("com.game.b+", "com.sys.c-"), rec.listed);
        ProcessCleaner cleaner = DefaultComponents.getProcessCleaner(app);
        cleaner.init(app);
        // The cleaner skips the whitelisted com.game.a and reports only com.game.b through the
        // same Rec.
        cleaner.killProcesses(new ArrayList<>(List.of("com.game.a", "com.game.b")), 2, rec);
        assertEquals(List.of("com.game.b"), rec.cleared);
    }
}
