package com.qihoo.cleandroid.sdk.util;

import android.content.Context;

/**
 * Values in the SDK's shared preferences (ServiceLocator.getPrefs).
 */
public class PrefsUtil {
    public static void putLong(Context context, String key, long value) {
        ServiceLocator.getPrefs(context, null).edit().putLong(key, value).apply();
    }
}
