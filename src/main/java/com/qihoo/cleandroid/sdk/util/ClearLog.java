package com.qihoo.cleandroid.sdk.util;

import android.util.Log;

/**
 * The SDK log: level 0 off, 1 and 2 as set by the log_switch option; enabled at level 2.
 */
public class ClearLog {
    public static boolean enabled = false;
    public static int level = 0;

    /**
     * priority 2 and above logs as info, lower as debug; file names the log the line belongs to.
     */
    public static void log(int priority, String tag, String msg, String file) {
        Log.println(priority >= 2 ? Log.INFO : Log.DEBUG, tag, "[" + file + "] " + msg);
    }
}
