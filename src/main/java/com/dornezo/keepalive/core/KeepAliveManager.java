package com.dornezo.keepalive.core;

import android.content.Context;
import android.util.Log;

import com.dornezo.config.ConfigStore;

import material.com.base.app.BaseApplication;

/**
 * Keeps the app's core (capture) service alive while a game session needs it.
 */
public class KeepAliveManager {
    private static final String TAG = "KeepAliveManager";

    /**
     * Turns keep-alive on and has the application start its core service.
     */
    public static void start(Context context) {
        ConfigStore.putString("key_core_alive", "Y");
        ((BaseApplication) context.getApplicationContext()).startCoreService();
    }

    /**
     * Follows the screen: the state is recorded, and while keep-alive is on the core service is
     * started again in case it was stopped.
     */
    public static void update(Context context, boolean screenOff) {
        ConfigStore.putBoolean("key_screen_off", screenOff);
        Log.d(TAG, "screen off: " + screenOff);
        if ("Y".equalsIgnoreCase(ConfigStore.getString("key_core_alive"))) {
            ((BaseApplication) context.getApplicationContext()).startCoreService();
        }
    }
}
