package app.clean;

import android.content.Context;

/**
 * A feature service CleanSdk.getService names; its features are not part of this build.
 */
public class AutoClearer {
    public AutoClearer(Context context) {
    }
}
