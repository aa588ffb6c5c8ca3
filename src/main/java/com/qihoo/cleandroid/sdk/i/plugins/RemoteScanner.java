package com.qihoo.cleandroid.sdk.i.plugins;

import android.content.Context;
import android.os.IBinder;

import java.util.List;

/**
 * Scans run against a binder passed in as service; fetchResults returns raw bytes for a package
 * and its requested types.
 */
public interface RemoteScanner {

    IBinder bind(Context context);

    void attach(Context context, IBinder binder);

    boolean isConnected();

    int startScan(
            IBinder service,
            String targetPackage,
            List<String> requestedTypes
    );

    byte[] fetchResults(
            IBinder service,
            String targetPackage,
            List<String> requestedTypes,
            List<String> options
    );
}
