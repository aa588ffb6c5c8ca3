// Stand-in for the logger's AndroidLogAdapter: writes through android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public class AndroidLogAdapter {
    private final String tag;

    public AndroidLogAdapter(PrettyFormatStrategy formatStrategy) {
        this.tag = formatStrategy.tag;
    }

    void log(int priority, String subTag, String message) {
        // Prints plainly, without the real box borders.
        Log.println(priority, subTag == null ? tag : tag + "-" + subTag, message);
    }
}
