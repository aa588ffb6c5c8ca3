/*
 * Keeps event counters as one integer per key in the shared preferences named "clear_sdk_qdas",
 * obtained from CleanSdk.
 */
package app.clean;

import android.content.Context;
import android.content.SharedPreferences;

public class StatStore {

    private static final String EMPTY_STRING = "";

    public static SharedPreferences getStatPreferences(Context ctx) {
        return CleanSdk.getInstance().getPrefs("clear_sdk_qdas");
    }

    /**
     * Builds the key from the numeric id with keyForId, then does the same read, add one and
     * commit as the string overload.
     */
    public static void incrementCounter(Context ctx, int eventId) {
        String key = keyForId(eventId);

        SharedPreferences prefs = getStatPreferences(ctx);

        SharedPreferences.Editor editor = prefs.edit();

        int count = prefs.getInt(key, 0);

        editor.putInt(key, count + 1);

        editor.commit();
    }

    /**
     * An absent key reads as 0, so the first call stores 1; commit writes synchronously before
     * returning.
     */
    public static void incrementCounter(Context ctx, String eventId) {
        SharedPreferences prefs = getStatPreferences(ctx);

        SharedPreferences.Editor editor = prefs.edit();

        int count = prefs.getInt(eventId, 0);

        editor.putInt(eventId, count + 1);

        editor.commit();
    }

    private static String keyForId(int eventId) {
        return String.format("", eventId);
    }
}
