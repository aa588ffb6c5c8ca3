/*
 * Lists the events a process scan emits: start, found counts, each package found, and the progress
 * step.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

public interface ScanCallback {
    void onStart();

    void onFound(int index, int total, String packageName);

    void onProgress(int step);

    void onPackageFound(AppPackageInfo info);
}
