/*
 * Reports whether the package manager knows a package; any exception, NameNotFoundException
 * included, counts as not installed.
 */
package com.qihoo.cleandroid.sdk.util;

import android.content.pm.PackageManager;

public class PackageChecker {
    public static boolean isInstalled(String pkg, PackageManager pm) {
        try {
            return pm.getPackageInfo(pkg, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
