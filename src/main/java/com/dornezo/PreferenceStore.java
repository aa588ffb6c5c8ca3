/*
 * Wraps one private preference file, opened by name on each getInstance call, and reads and writes
 * string values in it.
 */
package com.dornezo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file.
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    private PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceStore getInstance(Context context, String name) {
        return new PreferenceStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; a getString right after already sees the new
        // value in memory.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
