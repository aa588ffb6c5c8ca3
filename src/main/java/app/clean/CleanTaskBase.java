/*
 * Abstract base for clean tasks, holding the context given at construction and an optional recycle
 * bin that stays null until setRecycleBin is called.
 */
package app.clean;

import android.content.Context;

public abstract class CleanTaskBase {
    protected String label;
    protected Context context;
    protected RecycleBin recycleBin;

    private boolean initialized = false;

    public CleanTaskBase(Context ctx) {
        this.context = ctx;
        this.recycleBin = null;
    }

    public void setRecycleBin(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
    }
}
