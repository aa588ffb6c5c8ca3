package com.garsario.data.media;

import android.media.MediaScannerConnection;

import material.com.base.app.BaseApplication;

/**
 * Makes saved media files known to the gallery.
 */
public class MediaFileHelper {
    public static void scanFile(String path) {
        MediaScannerConnection.scanFile(BaseApplication.getAppContext(), new String[]{path}, null, null);
    }
}
