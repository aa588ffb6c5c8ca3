package com.qihoo.cleandroid.sdk.i.plugins;

import android.content.Context;
import android.os.IBinder;

import java.util.List;

/**
 * Scans run against a binder passed in as service; query returns raw bytes for a package
 * and its requested types.
 */
public interface RemoteScanner {

    IBinder obtainBinder(Context context);

    void releaseBinder(Context context, IBinder binder);

    boolean isAlive();

    int invoke(
            IBinder service,
            String targetPackage,
            List<String> requestedTypes
    );

    byte[] query(
            IBinder service,
            String targetPackage,
            List<String> requestedTypes,
            List<String> options
    );
}
