/*
 * Abstract base that stores a Context; level starts at 11, levels is null, and both flags start
 * true.
 */
package app.clean;

import android.content.Context;

public abstract class CleanerBase {
    protected Context context;
    protected int level = 11;
    protected int[] levels = null;
    private boolean isEnabled = true;
    private boolean isRunning = true;

    public CleanerBase(Context context) {
        this.context = context;
    }

}
