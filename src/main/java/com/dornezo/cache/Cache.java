package com.dornezo.cache;

import material.com.base.app.BaseApplication;
import material.com.base.utils.PreferenceUtils;

/**
 * Small key/value cache in the app's preference file, for callers without a Context.
 */
public class Cache {
    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtils.getBoolean(BaseApplication.getAppContext(), key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtils.putBoolean(BaseApplication.getAppContext(), key, value);
    }
}
