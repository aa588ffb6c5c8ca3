/*
 * Supplies SharedPreferences, either a default set or one chosen by name.
 */
package com.qihoo.cleandroid.sdk.i.plugins;

import android.content.SharedPreferences;

public interface PrefsProvider {
    SharedPreferences getDefaultPrefs();

    SharedPreferences getPrefs(String name);
}
