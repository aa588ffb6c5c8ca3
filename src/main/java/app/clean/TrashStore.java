/*
 * Records each package's leftover root directory in the private preference file clear_sdk_trash,
 * keyed by package name.
 */
package app.clean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The leftover root directory recorded for each package.
 */
public class TrashStore {
    private final SharedPreferences prefs;

    public TrashStore(Context context) {
        this.prefs = context.getSharedPreferences("clear_sdk_trash", Context.MODE_PRIVATE);
    }

    public void add(String pkg, String rootDir) {
        // commit writes synchronously; a later add for the same package replaces its directory.
        this.prefs.edit().putString(pkg, rootDir).commit();
    }
}
