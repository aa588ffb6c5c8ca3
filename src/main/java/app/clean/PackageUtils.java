/*
 * Static package manager helpers that sort a package into absent, user or system, list the
 * installed system packages, find the home package and a shared user id, and grow an int array by
 * one. Each lookup catches its exceptions and falls back to a neutral value.
 */
package app.clean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {
    /** App types: not installed, user app, system app. */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_SYSTEM = 6;

    public static int getAppType(String pkg, PackageManager pm) {
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            // An unknown package throws and maps to TYPE_NONE. Otherwise FLAG_SYSTEM picks 6 over
            // 1.
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? TYPE_SYSTEM : TYPE_USER;
        } catch (Exception e) {
            return TYPE_NONE;
        }
    }

    public static int getPackageType(String pkg, PackageManager pm) {
        return getAppType(pkg, pm);
    }

    public static boolean isSystemApp(PackageInfo pi) {
        // Either flag counts. A PackageInfo without applicationInfo counts as non-system.
        return pi.applicationInfo != null
                && (pi.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * The installed system packages.
     */
    public static List<String> listPackages(PackageManager pm) {
        List<String> result = new ArrayList<>();
        // If listing throws partway, the packages already added are still returned.
        try {
            for (PackageInfo pi : pm.getInstalledPackages(0)) {
                if (isSystemApp(pi)) {
                    result.add(pi.packageName);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * The package answering the home intent, "" when none.
     */
    public static String getHomePackage(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        try {
            ResolveInfo ri = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
            // When nothing resolves, ri is null and the NullPointerException lands in the catch,
            // which gives "".
            return ri.activityInfo.packageName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSharedUserId(String pkg, PackageManager pm) {
        PackageInfo pi = PackageQueries.getPackageInfo(pm, pkg, 0);
        // "" stands both for an unknown package and for one with no shared user id.
        return (pi == null || pi.sharedUserId == null) ? "" : pi.sharedUserId;
    }

    public static int[] appendUid(int[] arr, int v) {
        // A null array counts as empty, so appendUid(null, 7) gives {7} and appendUid({3, 5}, 7)
        // gives {3, 5, 7}. The input array is left unchanged.
        int len = arr == null ? 0 : arr.length;
        int[] result = new int[len + 1];
        if (len > 0) {
            System.arraycopy(arr, 0, result, 0, len);
        }
        result[len] = v;
        return result;
    }
}
