/*
 * Looks up installed packages through the PackageManager and caches one Description per package
 * name, giving its label, package name and manifest description. One shared instance is bound to
 * the application context and replaced, with an empty cache, when a different application context
 * is passed. Lookups and reset synchronize on the instance, and reset makes later lookups reload
 * from the PackageManager.
 */
package app.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Readable text for installed packages, from their manifest: label, package name, description.
 */
public class ProcessDescriptions {
    private static ProcessDescriptions instance;
    private final Context context;
    private final HashMap<String, Description> cache = new HashMap<>();

    private ProcessDescriptions(Context context) {
        this.context = context;
    }

    public static synchronized ProcessDescriptions getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ProcessDescriptions(app);
        }
        return instance;
    }

    public synchronized void reset() {
        this.cache.clear();
    }

    /**
     * null when the package is not installed.
     */
    public synchronized Description getDescription(String pkg) {
        Description d = this.cache.get(pkg);
        if (d == null) {
            // A failed lookup returns null without caching anything, so an uninstalled package is
            // queried again on every call.
            try {
                PackageManager pm = this.context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                // The label is loaded once and kept as a String, while getRemarks loads the
                // description afresh on each call.
                d = new Description(ai, String.valueOf(ai.loadLabel(pm)));
                this.cache.put(pkg, d);
            } catch (Exception e) {
                return null;
            }
        }
        return d;
    }

    public static class Description {
        private final ApplicationInfo info;
        private final String label;

        Description(ApplicationInfo info, String label) {
            this.info = info;
            this.label = label;
        }

        public String getMajorDesc() {
            return this.label;
        }

        public String getMinorDesc() {
            return this.info.packageName;
        }

        public String getRemarks(Context context) {
            CharSequence text = this.info.loadDescription(context.getPackageManager());
            // loadDescription gives null when the manifest declares no description.
            return text == null ? null : text.toString();
        }
    }
}
