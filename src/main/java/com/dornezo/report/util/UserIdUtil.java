/*
 * Gives this install a random UUID. The id is stored under user_id in the private "report"
 * preferences on the first call and read back on every later call.
 */
package com.dornezo.report.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's id, made once and kept.
 */
public class UserIdUtil {
    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * and save a different id.
     */
    public static synchronized String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("report", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
