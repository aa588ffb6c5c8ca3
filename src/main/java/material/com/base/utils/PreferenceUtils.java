/*
 * Static getters and putters over one shared-preferences file, app_prefs, opened again on each
 * call. Puts use apply, so a read right after a put in the same process sees the new value while
 * the disk write may still be pending.
 */
package material.com.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. PreferenceStore and PreferenceHelper are other names for it.
 */
public class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        // MODE_MULTI_PROCESS makes getSharedPreferences check the file for changes by other
        // processes, so each call may go back to disk.
        return context.getSharedPreferences("app_prefs", Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key stored under another type throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
