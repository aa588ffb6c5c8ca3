/*
 * Holds a context plus a static counter starting at 1; the AtomicInteger belongs to the class, so
 * every instance shares it.
 */
package app.clean;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestIdHolder {
    private static AtomicInteger counter = new AtomicInteger(1);
    private final Context context;

    private static final String EMPTY_STRING = "";

    public RequestIdHolder(Context context) {
        this.context = context;
    }
}
