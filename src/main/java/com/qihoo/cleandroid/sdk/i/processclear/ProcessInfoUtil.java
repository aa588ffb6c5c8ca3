/*
 * Helpers for process scan entries. getFlags derives the booleans that ProcessClearManager uses to
 * decide how an AppPackageInfo is listed. copy builds a separate AppPackageInfo for per-process
 * and remainder entries.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

public class ProcessInfoUtil {
    private static final String TAG = "f";

    public static ClearFlags getFlags(AppPackageInfo appPackageInfo) {
        // A null entry yields null, not an all-false flags object.
        if (appPackageInfo != null) {
            ClearFlags flags = new ClearFlags();
            if (appPackageInfo.pids != null && appPackageInfo.pids.length > 0) {
                flags.hasPids = true;
            }
            // An entry is selected by default only when its selected byte is 1 and its type is not
            // 1. Type 1 also sets isBlocked and isProtected, and score 101 sets isProtected as
            // well.
            flags.selectedByDefault = isDeletable(appPackageInfo.selected == 1, appPackageInfo.type);
            flags.isProtected = isSpecial(appPackageInfo.type, appPackageInfo.score);
            flags.isBlocked = appPackageInfo.type == 1;
            return flags;
        } else {
            return null;
        }
    }


    public static AppPackageInfo copy(AppPackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        } else {
            // The copy starts from constructor defaults, so oomScore stays 500, flag stays 1, and
            // packages and components stay null.
            AppPackageInfo app = new AppPackageInfo();
            try {
                app.packageName = packageInfo.packageName;
                app.label = packageInfo.label;
                app.type = packageInfo.type;
                app.selected = packageInfo.selected;
                app.status = packageInfo.status;

                if (packageInfo.uids != null) {
                    // uids and pids get new arrays, so changing the copy's arrays leaves the
                    // source unchanged.
                    app.uids = new int[packageInfo.uids.length];
                    int i = 0;

                    for (int[] arr = packageInfo.uids; i < arr.length; ++i) {
                        int v = arr[i];
                        app.uids[i] = v;
                    }
                }

                if (packageInfo.pids != null) {
                    app.pids = new int[packageInfo.pids.length];
                    int i = 0;

                    for (int[] arr = packageInfo.pids; i < arr.length; ++i) {
                        int v = arr[i];
                        app.pids[i] = v;
                    }
                }

                app.memory = packageInfo.memory;
                app.score = packageInfo.score;
                app.sizeKb = packageInfo.sizeKb;
                app.pid = packageInfo.pid;
                // Extras entries go into the copy's own new Bundle, so the two Bundles are
                // separate but share any mutable values.
                if (null != app.extras && null != packageInfo.extras) {
                    app.extras.putAll(packageInfo.extras);
                }
            } catch (Exception e) {
            }
            // If a step throws, the exception is swallowed and the partly filled copy is still
            // returned.
            return app;
        }
    }

    public static class ClearFlags {
        boolean selectedByDefault;
        boolean isProtected;
        boolean isBlocked;
        boolean hasPids;


    }

    private static boolean isDeletable(boolean selected, int type) {
        return selected && type != 1;
    }

    private static boolean isSpecial(int type, int score) {
        return type == 1 || score == 101;
    }
}
