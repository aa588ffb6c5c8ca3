package com.dornezo.screencapture.storage;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import material.com.base.app.BaseApplication;

/**
 * Where recordings, screenshots and merged highlights are stored.
 */
public class StorageUtils {

    private static File root(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static String dir(Context context, String name) {
        File dir = new File(root(context), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Folder of the merged highlight videos.
     */
    public static String getUploadDir(Context context) {
        return dir(context, "upload");
    }

    /**
     * Folder of the recorded videos and segments.
     */
    public static String getRecordDir(Context context) {
        return dir(context, "record");
    }

    /**
     * Folder of the screenshots.
     */
    public static String getCaptureDir(Context context) {
        return dir(context, "capture");
    }

    /**
     * Free space where recordings go, in MB.
     */
    public static long getFreeSpace() {
        File dir = root(BaseApplication.getAppContext());
        dir.mkdirs();
        return new StatFs(dir.getAbsolutePath()).getAvailableBytes() / (1024 * 1024);
    }
}
