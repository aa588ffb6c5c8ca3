/*
 * Holds a version-name lookup and a blank-text test, which SkinResources uses to check a skin
 * name.
 */
package material.com.floating_window.utils;

import android.content.Context;
import android.text.TextUtils;

import material.com.base.utils.AppInstallChecker;

public class AppVersion {
    public static String getVersionName(Context context) {
        return AppInstallChecker.getVersionName(context);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        // trim removes leading and trailing whitespace, so a string of only spaces counts as
        // blank.
        return text == null || TextUtils.isEmpty(text.trim());
    }
}
