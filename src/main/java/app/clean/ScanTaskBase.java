/*
 * Abstract base for scan tasks, holding a context, a progress value and a scan mode that both
 * start at 0, and an optional recycle bin.
 */
package app.clean;

import android.content.Context;

public abstract class ScanTaskBase {
    /**
     * Static, so one label is shared by every scan task instance and subclass.
     */
    protected static String label;
    protected Context context;
    protected int progress;
    protected RecycleBin recycleBin;
    protected int mode;

    public ScanTaskBase(Context ctx) {
        context = ctx;
        progress = 0;
        recycleBin = null;
        mode = 0;
    }

    public void setRecycleBin(RecycleBin bin) {
        recycleBin = bin;
    }


    public void setMode(int scanMode) {
        mode = scanMode;
    }
}
