// Stand-in for the Logger facade (com.orhanobut:logger is served as an AAR only): formats the
// message and hands it to the added adapters (android.util.Log when none was added).
package com.orhanobut.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Logger {
    private static final List<AndroidLogAdapter> adapters = new CopyOnWriteArrayList<>();

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        adapters.add(adapter);
    }

    /** debug, formatted */
    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    /** debug, any object */
    public static void d(Object object) {
        log(Log.DEBUG, null, String.valueOf(object));
    }

    /** error, formatted */
    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    /** a printer for one tag */
    public static Printer t(String tag) {
        return new Printer(tag);
    }

    static void log(int priority, String tag, String message, Object... args) {
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        if (adapters.isEmpty()) {
            Log.println(priority, tag == null ? "PRETTY_LOGGER" : tag, text);
        }
        for (AndroidLogAdapter adapter : adapters) {
            adapter.log(priority, tag, text);
        }
    }
}
