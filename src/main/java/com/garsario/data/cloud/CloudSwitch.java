package com.garsario.data.cloud;

import android.util.Log;

import com.dornezo.config.ConfigStore;

/**
 * Remote on/off switches. No switch server is part of the app, so the values live in the config
 * store with their defaults.
 */
public class CloudSwitch {
    private static final CloudSwitch INSTANCE = new CloudSwitch();
    private boolean popupEnabled = true;
    private boolean enabled = true;
    private long killWindow = 10_000L;

    public static CloudSwitch getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the switches again from the store.
     */
    public void refresh() {
        popupEnabled = ConfigStore.getBoolean("cloud_popup_enabled", true);
        enabled = ConfigStore.getBoolean("cloud_voice_broadcast_enabled", true);
        long window = ConfigStore.getLong("cloud_kill_window");
        killWindow = window > 0 ? window : 10_000L;
    }

    public void fetchConfig() {
        refresh();
        Log.d("CloudSwitch", "popup " + popupEnabled + ", voice " + enabled + ", kill window " + killWindow);
    }

    /**
     * The in-game popup.
     */
    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    /**
     * The kill-voice broadcast.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * How long after a kill the next one still counts as a streak, in ms.
     */
    public long getKillWindow() {
        return killWindow;
    }
}
