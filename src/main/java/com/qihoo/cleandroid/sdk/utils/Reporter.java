package com.qihoo.cleandroid.sdk.utils;

import com.qihoo.cleandroid.sdk.util.ClearLog;

/**
 * Reports an SDK event to the SDK log when logging is on.
 */
public class Reporter {
    public static void report(int priority, String tag, String msg, String file) {
        if (ClearLog.enabled) {
            ClearLog.log(priority, tag, msg, file);
        }
    }
}
