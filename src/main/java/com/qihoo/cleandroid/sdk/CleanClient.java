/*
 * Thin cleaner client that obtains a TrashClearer once at construction and forwards clearTrash
 * calls to it with both package names unchanged.
 */
package com.qihoo.cleandroid.sdk;

import android.content.Context;

import app.clean.CleanerBase;

import com.qihoo.cleandroid.sdk.clean.trashclear.TrashClearer;
import com.qihoo.cleandroid.sdk.clean.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.clean.trashclear.TrashListener;
import com.qihoo.cleandroid.sdk.util.ServiceLocator;

public class CleanClient extends CleanerBase {

    protected static final String TAG = "c";

    protected DefaultInfo info = new DefaultInfo();

    protected final Object lock = new Object();

    private boolean initialized = false;

    private final TrashInfo trashInfo = new TrashInfo() {
        long startSize = 0L;
        long totalSize = 0L;
    };

    private final TrashListener trashListener = new TrashListener() {};

    private final TrashClearer trashClearer;

    public CleanClient(Context context) {
        super(context);
        // ServiceLocator falls back to the default clearer only when plugin lookup throws, so this
        // field may be null when the plugin returns no service.
        trashClearer = ServiceLocator.getTrashClearer(context);
    }

    public void clearTrash(String uninstallPkgName, String packageName) {
        trashClearer.clear(uninstallPkgName, packageName);
    }
}
