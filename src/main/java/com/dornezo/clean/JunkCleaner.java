package com.dornezo.clean;

import android.content.Context;

/**
 * Sets up the cleaner SDK in every process.
 */
public class JunkCleaner {
    public static void init(Context context) {
    }
}
