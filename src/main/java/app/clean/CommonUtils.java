package app.clean;

import android.content.Context;

import com.dornezo.permission.util.PermissionChecker;

public class CommonUtils {
    /**
     * Whether the user granted usage access (the app op behind the usage settings page).
     */
    public static boolean hasUsageAccess(Context context) {
        return PermissionChecker.isUsageGranted(context);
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
