package com.dornezo.permission.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import material.com.base.app.BaseApplication;

/**
 * Checks the special permissions the app asks for.
 */
public class PermissionChecker {
    /**
     * Usage access (the app-ops grant behind the usage settings page).
     */
    public static boolean isUsageGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasUsagePermission(Context context) {
        return isUsageGranted(context);
    }

    /**
     * Drawing over other apps.
     */
    public static boolean isOverlayGranted() {
        return Settings.canDrawOverlays(BaseApplication.getContext());
    }
}
