// Stand-in for the obfuscated logger facade: formats the message and hands it to the added adapters
// (android.util.Log when none was added).
package com.a.a;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class f {
    private static final List<a_2> adapters = new CopyOnWriteArrayList<>();

    /** add an adapter */
    public static void a(a_2 adapter) {
        adapters.add(adapter);
    }

    /** debug, formatted */
    public static void a(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    /** debug, any object */
    public static void a(Object object) {
        log(Log.DEBUG, null, String.valueOf(object));
    }

    /** error, formatted */
    public static void b(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    /** a printer for one tag */
    public static Printer a(String tag) {
        return new Printer(tag);
    }

    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void a(String message, Object... args) {
            log(Log.DEBUG, tag, message, args);
        }
    }

    static void log(int priority, String tag, String message, Object... args) {
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        if (adapters.isEmpty()) {
            Log.println(priority, tag == null ? "PRETTY_LOGGER" : tag, text);
        }
        for (a_2 adapter : adapters) {
            adapter.log(priority, tag, text);
        }
    }
}
