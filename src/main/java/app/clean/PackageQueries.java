/*
 * Wraps two package manager lookups so that callers get null or an empty list instead of an
 * exception, such as NameNotFoundException for an unknown package.
 */
package app.clean;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Package manager queries that give null or an empty list instead of throwing.
 */
public class PackageQueries {
    public static PackageInfo getPackageInfo(PackageManager pm, String pkg, int flags) {
        try {
            return pm.getPackageInfo(pkg, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags) {
        try {
            return pm.queryIntentActivities(intent, flags);
        } catch (Exception e) {
            // This is a fresh mutable list, so a failed query looks the same to the caller as one
            // with no matches.
            return new ArrayList<>();
        }
    }
}
