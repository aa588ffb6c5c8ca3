package material.com.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

import material.com.base.app.BaseApplication;

/**
 * What the app needs to know of the device and of its own state.
 */
public class DeviceState {
    /**
     * True while one of this app's processes is in the foreground.
     */
    public static boolean isAppInForeground() {
        Context context = BaseApplication.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.startsWith(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * ROMs that apply a permission grant late.
     */
    public static boolean isSlowPermissionRom() {
        return isBrand("xiaomi", "vivo", "oppo");
    }

    /**
     * ROMs whose settings pages open slowly.
     */
    public static boolean isSlowSettingsRom() {
        return isBrand("huawei", "honor");
    }

    /**
     * ROMs that deliver broadcasts late.
     */
    public static boolean isSlowBroadcastRom() {
        return isBrand("meizu");
    }

    /**
     * True when the display has a cut-out.
     */
    public static boolean hasNotch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = null;
        android.view.WindowManager wm = (android.view.WindowManager) BaseApplication.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && wm != null) {
            insets = wm.getCurrentWindowMetrics().getWindowInsets();
        }
        return insets != null && insets.getDisplayCutout() != null;
    }

    private static boolean isBrand(String... brands) {
        for (String brand : brands) {
            if (brand.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }
}
