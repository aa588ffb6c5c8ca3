package com.qihoo.cleandroid.sdk.i.processclear;

/**
 * Receives scan progress: the start, each item found, running byte totals with each added entry,
 * and the final step.
 */
public interface ProgressCallback {
    void onStart();

    void onSizeUpdate(long totalSize, long selectedSize, AppPackageInfo info);

    void onProgress(int step);

    void onItemFound(int index, int total);
}
