/*
 * Holds recycle-bin settings: static values shared across the process (custom path, database
 * directory, folder name, retention period) and per-instance roots resolved from the device's
 * storage list at construction. The statics must be set before an instance is built. The
 * constructor reads customPath while resolving roots, then creates a DbStore that reads dbDir.
 */
package app.clean;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.storage.StorageHelper;

import java.io.File;
import java.util.List;

public class RecycleBinConfig {
    public static String customPath;

    public static String dbDir = null;
    public static String folderName = "RecyclerBin360";

    public String internalRoot;
    public String externalRoot;

    public String recycleRoot;
    public String recycleRootExternal;

    public String activeRoot;

    /**
     * Default retention of 7 days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    public static long retentionMillis = (7 * 24 * 60 * 60 * 1000L);

    private Context context;
    private Storage storage;

    private static final String EMPTY_STRING = "";

    public RecycleBinConfig(Context ctx) {
        this.context = ctx;
        resolveRoots(this.context);
        storage = new DbStore(this.context);
    }

    /**
     * Parses a decimal string; text that Long.valueOf rejects leaves the current value unchanged.
     */
    public static void setRetentionMillis(String millis) {
        try {
            retentionMillis = Long.valueOf(millis);
        } catch (Exception e) {

        }
    }

    public static void setCustomPath(String path) {
        customPath = path;
    }

    public static void setDbDir(String path) {
        dbDir = path;
    }

    /**
     * Takes index 0 as the internal root, so getStorageRoots must return at least one entry. An
     * external root is used only when exactly two entries come back.
     */
    private final void resolveRoots(Context context) {
        List<String> result = StorageHelper.getStorageRoots(this.context);

        internalRoot = result.get(0);

        if (result.size() == 2) {
            externalRoot = result.get(1);
        } else {
            externalRoot = null;
        }

        if (!TextUtils.isEmpty(internalRoot)) {
            recycleRoot = internalRoot + File.separator + folderName;
        }

        if (!TextUtils.isEmpty(externalRoot)) {
            recycleRootExternal = externalRoot + File.separator + folderName;
        }

        // A custom path replaces both recycle roots, so the internal and external bins share one
        // folder.
        if (!TextUtils.isEmpty(customPath)) {
            recycleRoot = customPath;
            recycleRootExternal = customPath;
        }

        // activeRoot prefers the internal root and falls back to the external one; if neither is
        // writable it stays null.
        if (externalRoot != null) {
            if (StorageAccess.isWritable(context, internalRoot)) {
                activeRoot = internalRoot;
            } else if (StorageAccess.isWritable(context, externalRoot)) {
                activeRoot = externalRoot;
            }
        } else if (StorageAccess.isWritable(context, internalRoot)) {
            activeRoot = internalRoot;
        }
    }
}
