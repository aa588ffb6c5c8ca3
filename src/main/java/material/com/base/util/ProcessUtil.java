/*
 * Finds this process's name, first from Application, then by matching the pid in ActivityManager's
 * list of running processes.
 */
package material.com.base.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * Name of the current process.
 */
public class ProcessUtil {
    /**
     * Never null: "" where the name cannot be found.
     */
    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        // When Application gives nothing, the running-process list is scanned for the entry whose
        // pid equals this process's own.
        if (name == null || name.isEmpty()) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Either the service or its list can be null; then the name stays as first found.
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == android.os.Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null ? "" : name;
    }
}
