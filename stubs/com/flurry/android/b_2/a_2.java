// Stand-in for the obfuscated Flurry analytics builder: a plain stand-in, no analytics service.
package com.flurry.android.b_2;

import android.content.Context;
import android.util.Log;

public class a_2 {
    /** log events */
    public a_2 a(boolean logEvents) {
        return this;
    }

    /** capture exceptions */
    public a_2 b(boolean captureExceptions) {
        return this;
    }

    /** session continue millis */
    public a_2 a(long millis) {
        return this;
    }

    /** log level */
    public a_2 a(int level) {
        return this;
    }

    /** build */
    public void a(Context context, String apiKey) {
        Log.d("Flurry", "stand-in built for " + context.getPackageName());
    }
}
