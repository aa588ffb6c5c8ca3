package com.qihoo.cleandroid.sdk.i.processclear;

/**
 * ProcessClearManager treats onProgress as the end of a scan.
 */
public interface ScanCallback {
    void onStart();

    void onFound(int type, int current, String message);

    void onProgress(int current);

    void onPackageFound(AppPackageInfo info);
}
