package app.clean;

import android.app.ActivityManager;
import android.content.Context;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;

/**
 * Kills other apps' processes for the boost, without privileges: the system kills background
 * processes of a package, and a pid only when it belongs to this app's uid.
 */
public class ProcessKiller {
    private final Context context;
    /** The host plugin for privileged kills; no plugin exists here. */
    private ServiceCaller caller;

    public ProcessKiller(Context context) {
        this.context = context;
    }

    public void setCaller(ServiceCaller caller) {
        this.caller = caller;
    }

    public void killPid(String pid) {
        try {
            android.os.Process.killProcess(Integer.parseInt(pid));
        } catch (Exception ignored) {
        }
    }

    public void killProcess(AppPackageInfo app) {
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(app.packageName);
    }
}
