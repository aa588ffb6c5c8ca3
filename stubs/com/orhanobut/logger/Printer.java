// Stand-in for the logger's Printer: logs under one tag.
package com.orhanobut.logger;

import android.util.Log;

public final class Printer {
    private final String tag;

    Printer(String tag) {
        this.tag = tag;
    }

    public void d(String message, Object... args) {
        Logger.log(Log.DEBUG, tag, message, args);
    }
}
