/*
 * ProcessClearManager calls init with a Context first, then asks for scans by type or for listed
 * processes to be stopped, with callbacks reporting results.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import android.content.Context;

import java.util.List;

public interface ProcessCleaner {
    void init(Context context);

    void scan(int type, ScanCallback callback);

    void killProcesses(List<String> processes, int type, ClearCallback callback);

    void forceStop(List<String> processes, int type, ClearCallback callback);
}
