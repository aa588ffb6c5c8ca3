/*
 * Returns the app's version name by passing the call through to AppInstallChecker.
 */
package material.com.floating_window.util;

import android.content.Context;

import material.com.base.utils.AppInstallChecker;

public class AppInfoUtils {
    /**
     * The app's version name.
     */
    public static String getVersion(Context context) {
        return AppInstallChecker.getVersionName(context);
    }
}
