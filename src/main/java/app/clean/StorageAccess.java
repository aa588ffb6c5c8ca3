/*
 * Tells whether a path can be written; a null path gives false instead of throwing.
 */
package app.clean;

import android.content.Context;

import java.io.File;

public class StorageAccess {
    public static boolean isWritable(Context context, String path) {
        return path != null && new File(path).canWrite();
    }
}
