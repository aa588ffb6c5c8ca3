/*
 * Hands the SDK private preference files opened through the Context given at construction;
 * getDefaultPrefs is simply getPrefs with one fixed file name.
 */
package app.clean;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.cleandroid.sdk.i.plugins.PrefsProvider;

/**
 * The app's own shared preferences; the default file is the SDK's "shared_pref_clear_sdk".
 */
public class SharedPrefsProvider implements PrefsProvider {
    private final Context context;

    public SharedPrefsProvider(Context context) {
        this.context = context;
    }

    @Override
    public SharedPreferences getDefaultPrefs() {
        return getPrefs("shared_pref_clear_sdk");
    }

    @Override
    public SharedPreferences getPrefs(String name) {
        // MODE_PRIVATE: only this app reads or writes the named file.
        return this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
