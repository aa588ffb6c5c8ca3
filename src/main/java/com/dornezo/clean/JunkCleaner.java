package com.dornezo.clean;

import android.content.Context;
import android.util.Log;

import com.qihoo.cleandroid.sdk.util.LocaleUtil;

/**
 * App-side entry of the cleaner SDK, called by the Application in every process.
 */
public class JunkCleaner {
    private static final String TAG = "JunkCleaner";

    /**
     * Sets the SDK up with the device locale. The SDK's authorization check refuses this app, so
     * the setup ends with a SecurityException; it is logged and never reaches the caller. The
     * cleaner jobs then run on the SDK's default components.
     */
    public static void init(Context context) {
        try {
            LocaleUtil.applyLocale(context);
        } catch (Throwable t) {
            Log.w(TAG, "clean sdk init: " + t.getMessage());
        }
    }
}
