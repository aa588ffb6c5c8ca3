package app.clean;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public class CommonUtils {
    /**
     * Whether the user granted usage access (the app op behind the usage settings page).
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Stand-in for the SDK's string decoder so StringProvider compiles; it decodes nothing.
     */
    public static String fromInts(int[] data, int key) {
        return "";
    }

    /**
     * Stand-in for the SDK's string decoder so StringProvider compiles; it decodes nothing.
     */
    public static String fromChars(char[] data, int key) {
        return "";
    }
}
