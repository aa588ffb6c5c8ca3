package material.com.base.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starts other apps.
 */
public class LaunchUtils {
    /**
     * Starts the package's launcher activity; false when it has none.
     */
    public static boolean launchApp(String pkg, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
