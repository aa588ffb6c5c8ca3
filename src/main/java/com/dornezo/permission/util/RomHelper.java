package com.dornezo.permission.util;

import android.os.Build;

/**
 * Tells the ROMs whose permission pages need their own wording.
 */
public class RomHelper {
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
