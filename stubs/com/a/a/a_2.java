// Stand-in for the obfuscated logger's Android log adapter: writes through android.util.Log.
package com.a.a;

import android.util.Log;

public class a_2 {
    private final String tag;

    public a_2(h strategy) {
        this.tag = strategy.tag;
    }

    void log(int priority, String subTag, String message) {
        Log.println(priority, subTag == null ? tag : tag + "-" + subTag, message);
    }
}
