/*
 * Checks the level the process rules give a running package as their matchers apply in turn: the
 * app's own package, installed apps by importance, a listed helper, the rule preferences,
 * whitelist entries and the custom whitelist. Each store is changed after initialize and the level
 * is read again, so classify reads these stores on each call.
 */
package app.clean;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.qihoo.cleandroid.sdk.whitelist.WhitelistInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessCleanerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ProcessCleaner rules;

    private void install(String pkg, int flags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private int level(String pkg, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, 0, new String[]{pkg});
        info.importance = importance;
        return rules.classify(pkg, 2, info).level;
    }

    private void policy(String pkg, int type, int policy) {
        WhitelistInfo info = new WhitelistInfo();
        info.packageName = pkg;
        info.type = type;
        info.policy = policy;
        new WhitelistManager(app).setWhitelistEntry(info);
    }

    @Test
    public void levelsFollowTheMatchersInOrder() {
        install("com.user.x", 0);
        install("com.sys.y", ApplicationInfo.FLAG_SYSTEM);
        rules = new ProcessCleaner(app);
        rules.store = Prefs.getInstance(app);
        rules.initialize();
        // At importance 100 (foreground) the app gets 1, the user app 0 and the system app 3; at
        // 400 (background) the system app drops to 0 and the helper package gets 2.
        assertEquals(1, level(app.getPackageName(), 100));
        assertEquals(0, level("com.user.x", 100));
        assertEquals(3, level("com.sys.y", 100));
        assertEquals(0, level("com.sys.y", 400));
        assertEquals(2, level("com.qihoo360.helper", 400));

        // A rule_package entry sets the level outright (2); a rule_super entry for the same
        // package then takes precedence and gives 7.
        app.getSharedPreferences("clear_sdk_rule_package", Context.MODE_PRIVATE).edit().putInt("com.user.x", 2).commit();
        assertEquals(2, level("com.user.x", 400));
        app.getSharedPreferences("clear_sdk_rule_super", Context.MODE_PRIVATE).edit().putInt("com.user.x", 1).commit();
        assertEquals(7, level("com.user.x", 400));

        // A type 0 whitelist entry in turn overrides the super rule: policy 1 gives 5 and policy 0
        // gives 6, and the stored entry reads back with the policy last set.
        policy("com.user.x", 0, 1);
        assertEquals(5, level("com.user.x", 400));
        policy("com.user.x", 0, 0);
        assertEquals(6, level("com.user.x", 400));
        assertEquals(0, new WhitelistManager(app).getWhitelist().get(0).policy);
        // Rewriting the entry as type 6 brings the level back to the super rule's 7.
        policy("com.user.x", 6, 0);
        assertEquals(7, level("com.user.x", 400));

        CustomWhitelist ignore = new CustomWhitelist(app);
        WhitelistInfo info = new WhitelistInfo();
        info.packageName = "com.user.z";
        ignore.add(info);
        ignore.commit();
        // A package that is only on the custom whitelist also gets 7.
        assertEquals(7, level("com.user.z", 400));
    }
}
