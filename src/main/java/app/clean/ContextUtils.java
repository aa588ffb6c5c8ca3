package app.clean;

import android.content.Context;

public class ContextUtils {
    /**
     * null when the service cannot be had.
     */
    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
