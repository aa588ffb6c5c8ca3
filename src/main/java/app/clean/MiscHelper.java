package app.clean;

import android.content.Context;

/**
 * A feature service CleanSdk.getService names; its features are not part of this build.
 */
public class MiscHelper {
    private static MiscHelper instance;

    private MiscHelper() {
    }

    public static synchronized MiscHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MiscHelper();
        }
        return instance;
    }
}
