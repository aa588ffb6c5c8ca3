package com.qihoo.cleandroid.sdk.utils;

import android.os.Environment;

public class StoragePaths {
    /**
     * The shared storage root, null when it is not mounted.
     */
    public static String getRoot() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
