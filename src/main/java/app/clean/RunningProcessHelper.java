/*
 * Builds a list of running app processes, choosing a source by SDK level and the
 * CleanSdk.systemType flag: ActivityManager directly, usage statistics from a short recent window,
 * running services, or parsed shell output. Sources other than ActivityManager build their own
 * RunningAppProcessInfo entries, some marked IMPORTANCE_VISIBLE and some without pid or uid, so
 * callers get one type but uneven detail. The shell path splits each line into column offsets,
 * filters out non-app owners and names, then maps the owner to a uid and its packages. Many
 * failures are caught and become null or an empty list.
 */
package app.clean;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RunningProcessHelper {

    /**
     * Returns true when Manifest.permission has no REAL_GET_TASKS field and false when the field
     * exists; reflection checks only that the field is present, not any granted permission.
     */
    public static boolean isRealGetTasksAvailable() {
        try {
            Manifest.permission.class.getDeclaredField("REAL_GET_TASKS");
            return false;
        } catch (NoSuchFieldException ignore) {
            return true;
        }
    }

    /**
     * 获取所有正常运行的进程列表
     */
    public static final List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(
            Context ctx) {
        // With systemType set, ActivityManager is used whatever the SDK level.
        if (CleanSdk.systemType) {
            return getProcessesFromActivityManager(ctx);
        }
        List<ActivityManager.RunningAppProcessInfo> result = null;

        // API 26 and up uses usage stats and returns null without usage access. API 24–25 uses
        // running services. Below 24, shell output is used when REAL_GET_TASKS exists, otherwise
        // ActivityManager. A Throwable from the services or shell path also yields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!CommonUtils.hasUsageAccess(ctx)) {
                } else {
                    result = getProcessesFromUsageStats(ctx);
                }
            } else {
                try {
                    result = getProcessesFromRunningServices(ctx);
                } catch (Throwable ignore) {
                    result = null;
                }
            }
        } else if (!isRealGetTasksAvailable()) {
            try {
                result = getProcessesFromShell(ctx);
            } catch (Throwable ignore) {
                result = null;
            }
        } else {
            result = getProcessesFromActivityManager(ctx);
        }

        return result;
    }


    @SuppressWarnings("deprecation")
    private static List<ActivityManager.RunningAppProcessInfo> getProcessesFromActivityManager
            (Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // The list from getRunningAppProcesses is returned as it comes, null included.
        List<ActivityManager.RunningAppProcessInfo> arrInfo = am.getRunningAppProcesses();

        if (arrInfo == null) {
            return null;
        }

        return arrInfo;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getProcessesFromShell(Context ctx) {
        List<ActivityManager.RunningAppProcessInfo> result =
                new ArrayList<ActivityManager.RunningAppProcessInfo>();

        ShellUtils.CommandResult taskResultStr = ShellUtils.exec("");

        // A negative return code covers a failed command as well as ShellUtils' own interrupt and
        // I/O codes, and yields an empty list.
        if (taskResultStr.returnCode < 0) {
            return result;
        }

        List<String> procLines = taskResultStr.getOutputLines();

        // The first output line is discarded and never parsed; with fewer than two lines nothing
        // remains, so an empty list comes back.
        if (procLines.size() < 2) {
            return result;
        }

        procLines.remove(0);

        for (String procLine : procLines) {
            ActivityManager.RunningAppProcessInfo info = parseShellProcess(ctx, procLine);
            if (info == null) {
                continue;
            }
            result.add(info);
        }

        return result;
    }

    @TargetApi(8)
    @SuppressWarnings("deprecation")
    private static List<ActivityManager.RunningAppProcessInfo> getProcessesFromRunningServices(
            Context ctx) {
        List<ActivityManager.RunningAppProcessInfo> result =
                new ArrayList<ActivityManager.RunningAppProcessInfo>();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for every running service. Each service becomes its own entry, so a process running
        // several services appears several times.
        List<ActivityManager.RunningServiceInfo> procInfos = am.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo procInfo : procInfos) {
            ActivityManager.RunningAppProcessInfo info = toProcessInfo(ctx, procInfo);
            if (info != null) {
                result.add(info);
            }
        }

        return result;
    }

    /**
     * Copies uid, pid and process name from the service record. A failed package lookup for the
     * uid leaves pkgList unset instead of dropping the entry.
     */
    @TargetApi(8)
    private static ActivityManager.RunningAppProcessInfo toProcessInfo(Context ctx,
                                                                       ActivityManager.RunningServiceInfo serviceInfo) {
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo();

        info.uid = serviceInfo.uid;
        info.pid = serviceInfo.pid;

        try {
            info.pkgList = UidHelper.getPackages(ctx, serviceInfo.uid);
        } catch (Throwable ignore) {
        }

        info.processName = serviceInfo.process;
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;

        return info;
    }

    /**
     * Parses one line of column text: column 1 is the owner, column 2 the pid, and everything from
     * column 9 on is the process name. Returns null for lines isAppProcess rejects or whose owner
     * maps to uid -1. A non-numeric pid throws NumberFormatException; getRunningProcesses catches
     * it, and the whole shell result becomes null.
     */
    private static ActivityManager.RunningAppProcessInfo parseShellProcess(Context ctx,
                                                                           String line) {
        int index[] = findTokenOffsets(line);

        final String owner = line.substring(0, index[1]).trim();
        // If the line has fewer than nine columns, index[8] stays 0 and the whole line is taken as
        // the name.
        String pkgName = line.substring(index[8]);

        if (!isAppProcess(owner, pkgName)) {
            return null;
        }

        int uid = UidHelper.getUid(owner);
        ActivityManager.RunningAppProcessInfo result = new ActivityManager.RunningAppProcessInfo();

        if (uid == -1) {
            return null;
        }

        result.uid = uid;

        String pidStr = line.substring(index[1], index[2]).trim();

        result.pid = Integer.parseInt(pidStr);

        try {
            result.pkgList = UidHelper.getPackages(ctx, uid);
        } catch (Throwable ignore) {
        }

        result.processName = pkgName;

        result.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;

        return result;
    }

    /**
     * Owners starting with app_ are accepted at once. For the owner system, a name is accepted
     * only if it has a dot and contains neither a slash nor system_. Other owners need a dot and
     * no slash.
     */
    private static boolean isAppProcess(String owner, String pkgName) {
        if (owner.startsWith("") || owner.startsWith("")
                || owner.startsWith("app_")) {
            return true;
        } else if (TextUtils.equals(owner, "system")) {
            if (pkgName.contains("/")) {
                return false;
            }

            if (pkgName.contains("system_")) {
                return false;
            }

            if (pkgName.contains(".")) {
                return true;
            }

            return false;
        } else {
            if (pkgName.contains("/")) {
                return false;
            }

            if (pkgName.contains(".")) {
                return true;
            }

            return false;
        }
    }

    /**
     * Stores in result[k] the start offset of the k-th token, found wherever a space is followed
     * by a non-space. Only the space character separates tokens; tabs do not. Example: "root 1 0"
     * gives offsets 0, 5 and 7, with the rest left at 0. Scanning stops once nine offsets are
     * filled, so spaces inside the last column stay part of it.
     */
    private static int[] findTokenOffsets(String str) {
        int[] result = new int[9];
        result[0] = 0;
        int currTokenIdx = 0;
        final int len = str.length();

        char c1;
        char c2;

        for (int index = 1; index < len; ++index) {
            c1 = str.charAt(index - 1);
            c2 = str.charAt(index);
            int nextTokenIdx = currTokenIdx + 1;
            if (nextTokenIdx >= result.length) {
                break;
            }
            if (c1 == ' ' && c2 != ' ') {
                result[nextTokenIdx] = index;
                currTokenIdx = nextTokenIdx;
            }
        }
        return result;
    }

    /**
     * 获取最近一段时间内处于运行状态的包名列表
     *
     * @param ctx 上下文
     * @return 包名列表
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static List<ActivityManager.RunningAppProcessInfo> getProcessesFromUsageStats
    (Context ctx) {
        List<ActivityManager.RunningAppProcessInfo> result =
                new ArrayList<ActivityManager.RunningAppProcessInfo>();
        UsageStatsManager usageStatsManager =
                (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);
        try {
            // The window runs from 27 seconds before now to 3 seconds after: endTime is now plus
            // 3000 ms, and the start is endTime minus 30000 ms.
            long endTime = System.currentTimeMillis() + 3000L;
            // Below API 24 an empty list comes back without any query.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return result;
            }

            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_BEST, endTime - 30000L, endTime);

            if (usageStatsList == null || usageStatsList.isEmpty()) {
                return result;
            }

            // Each usage record becomes an entry carrying only its package name, used as both the
            // process name and the sole package; pid and uid are not set.
            for (UsageStats usageStats : usageStatsList) {
                ActivityManager.RunningAppProcessInfo processInfo =
                        new ActivityManager.RunningAppProcessInfo();
                processInfo.processName = usageStats.getPackageName();
                processInfo.pkgList = new String[]{processInfo.processName,};
                result.add(processInfo);
            }
        } catch (Exception e) {

        }
        // An exception during the query or the loop leaves the entries added so far in the
        // returned list.
        return result;
    }


    /**
     * True exactly when getRunningProcesses would take the usage-stats branch: API 26 or later
     * without systemType.
     */
    public static boolean supportsUsageStats() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !CleanSdk.systemType) {
            return true;
        } else {
            return false;
        }
    }
}
