/*
 * Launches a game package and records the launch. launch sets the speed-result flag, increments
 * the game's saved click count, reports launch events for types 1 and 2, starts AppGuardService
 * with a "start_game" action, starts KeepAliveManager and then opens the package. recordLaunch
 * also stamps the first-launch time for two hard-coded packages, and sets a per-package
 * ConfigStore flag when GameFeatureManager enables the game.
 */
package material.com.top.ui.main.launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.SaveGameEntity;
import com.dornezo.keepalive.core.KeepAliveManager;
import com.dornezo.report.GameEventReporter;
import com.dornezo.report.ReportManager;
import com.dornezo.storage.ConfigStore;

import java.util.HashMap;

import material.com.base.utils.AppInstallChecker;
import material.com.base.utils.LaunchUtils;
import material.com.base.utils.PreferenceUtils;
import material.com.top.ui.main.manager.GameFeatureManager;

public class GameLauncher {
    public static void launch(Context context, String pkg, int type) {
        ConfigStore.putBoolean("key_show_speed_result", true);
        recordLaunch(context, pkg);
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", pkg);
        // Types other than 1 and 2 skip reporting but still start the guard service and launch the
        // game.
        switch (type) {
            case 1:
                // Only the two hard-coded packages get the per-game event. Because params is
                // shared, the pkgVer added here is also sent with main_game_launched.
                if (pkg.equalsIgnoreCase("com.tencent.ig") || pkg.equalsIgnoreCase("com.epicgames.fortnite")) {
                    PackageInfo packageInfo = AppInstallChecker.getPackageInfo(context, pkg);
                    if (packageInfo != null) {
                        params.put("pkgVer", packageInfo.versionName);
                    }
                    GameEventReporter.report(pkg, "main_%s_launched", params);
                }
                ReportManager.report("main_game_launched", params);
                break;
            case 2:
                if (pkg.equalsIgnoreCase("com.tencent.ig") || pkg.equalsIgnoreCase("com.epicgames.fortnite")) {
                    PackageInfo packageInfo = AppInstallChecker.getPackageInfo(context, pkg);
                    if (packageInfo != null) {
                        params.put("pkgVer", packageInfo.versionName);
                    }
                    GameEventReporter.report(pkg, "main_%s_launched", params);
                }
                ReportManager.report("main_game_launched", params);
                break;
        }
        // Targets AppGuardService by class name inside this app's own package, and uses
        // "start_game" as the intent action.
        ComponentName comp = new ComponentName(context.getPackageName(), "com.dornezo.screencapture.AppGuardService");
        Intent guardIntent = new Intent("start_game");
        guardIntent.setComponent(comp);
        context.startService(guardIntent);
        KeepAliveManager.start(context);
        try {
            // Launch failures are logged and swallowed, so the reports and services above have
            // already run even if the game never opens.
            LaunchUtils.launchApp(pkg, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void recordLaunch(Context context, String pkg) {
        SaveGameEntity saveGameEntity = null;
        try {
            // A failed lookup is treated like a missing row: games with no saved entry get no
            // click count, time stamp or flag.
            saveGameEntity = AppDatabase.getInstance().saveGameDao().getByPackageName(pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saveGameEntity == null) {
            return;
        }
        // For example, a stored clickNum of 0 becomes 1, which counts as the first launch and
        // stamps <pkg>_start_game_time.
        int clickNum = saveGameEntity.getClickNum() + 1;
        saveGameEntity.setClickNum(clickNum);
        try {
            AppDatabase.getInstance().saveGameDao().update(saveGameEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (clickNum >= 1) {
            if (clickNum == 1) {
                if (pkg.equalsIgnoreCase("com.tencent.ig")) {
                    PreferenceUtils.putLong(context, pkg + "_start_game_time", System.currentTimeMillis());
                } else if (pkg.equalsIgnoreCase("com.epicgames.fortnite")) {
                    PreferenceUtils.putLong(context, pkg + "_start_game_time", System.currentTimeMillis());
                }
            }
            // Sets the package's own flag to true only if the other game's flag is not set and
            // <pkg>_key_close is false, so this method never turns on both flags.
            if ("com.epicgames.fortnite".equalsIgnoreCase(pkg) && GameFeatureManager.getInstance().isEnabled(pkg)) {
                if (!ConfigStore.getBoolean("com.tencent.ig", false) && !ConfigStore.getBoolean(pkg + "_key_close", false)) {
                    ConfigStore.putBoolean(pkg, true);
                }
            } else if ("com.tencent.ig".equalsIgnoreCase(pkg) && GameFeatureManager.getInstance().isEnabled(pkg)) {
                if (!ConfigStore.getBoolean("com.epicgames.fortnite", false) && !ConfigStore.getBoolean(pkg + "_key_close", false)) {
                    ConfigStore.putBoolean(pkg, true);
                }
            }
        }
    }
}
