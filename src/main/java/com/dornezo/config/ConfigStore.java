/*
 * Stores typed settings in the config_store preference file, reopened through the application
 * context on each call. Every setter uses apply, so it returns at once and the write reaches disk
 * in the background. Getters fall back to the caller's default or a fixed one for missing keys.
 * saveMergeDuration and getProcessTime share the process_time key.
 */
package com.dornezo.config;

import android.content.Context;
import android.content.SharedPreferences;

import material.com.base.app.BaseApplication;

/**
 * Key/value settings shared by all of the app's processes (the capture process writes what the
 * main process reads).
 */
public class ConfigStore {
    private static SharedPreferences prefs() {
        // MODE_MULTI_PROCESS makes getSharedPreferences check the file on disk again even when it
        // is already loaded in this process, so values written by another process are picked up.
        return BaseApplication.getAppContext().getSharedPreferences("config_store",
                Context.MODE_MULTI_PROCESS);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * "" for a missing key.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        // 0 for a missing key, so a process_time that was never saved reads as 0 ms.
        return prefs().getLong(key, 0L);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * How long the last highlight merge took, in ms.
     */
    public static void saveMergeDuration(long duration) {
        putLong("process_time", duration);
    }

    public static long getProcessTime() {
        return getLong("process_time");
    }
}
