/*
 * Answers package questions with one PackageManager lookup per call, turning a missing package
 * into null instead of an exception; isInstalled and getVersionName build on that lookup.
 */
package material.com.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks up installed packages.
 */
public class AppInstallChecker {
    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String pkg) {
        try {
            // Flags 0 fetch only the basic info, which already holds versionName.
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String pkg) {
        return getPackageInfo(context, pkg) != null;
    }

    /**
     * This app's version name, "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // Empty when the lookup of this app itself fails or the manifest gives no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
