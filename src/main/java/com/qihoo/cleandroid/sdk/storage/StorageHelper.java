/*
 * Builds a list of storage root paths from the primary external storage directory and the app's
 * external files directories on each volume.
 */
package com.qihoo.cleandroid.sdk.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageHelper {
    /**
     * The shared storage root first, then a removable one when present; never empty.
     */
    public static List<String> getStorageRoots(Context context) {
        List<String> roots = new ArrayList<>();
        roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] dirs = context.getExternalFilesDirs(null);
        // Index 0 is the primary volume, already added; index 1 is the next volume and is null
        // while that volume is unavailable.
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            String path = dirs[1].getAbsolutePath();
            int end = path.indexOf("/Android/data/");
            // Cuts the app-specific suffix to reach the volume root, e.g.
            // /storage/sdcard1/Android/data/pkg/files gives /storage/sdcard1; with no match the
            // full path is kept.
            roots.add(end > 0 ? path.substring(0, end) : path);
        }
        return roots;
    }
}
