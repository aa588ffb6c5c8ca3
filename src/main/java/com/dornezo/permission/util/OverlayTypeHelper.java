/*
 * Picks the window type for overlay windows by SDK level; getOverlayType gives the same value
 * under another name.
 */
package com.dornezo.permission.util;

import android.os.Build;
import android.view.WindowManager;

/**
 * The window type for the app's overlays.
 */
public class OverlayTypeHelper {
    public static int getWindowType() {
        // Uses TYPE_APPLICATION_OVERLAY from Android 8.0 (O) on, and TYPE_PHONE on older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static int getOverlayType() {
        return getWindowType();
    }
}
