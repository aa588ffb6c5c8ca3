/*
 * Adapts ProcessClearEngine to the SDK process-cleaner interface. init must run before scan,
 * killProcesses or forceStop, because those calls use the engine and context it sets. Engine
 * events are mapped one to one onto the caller's callbacks.
 */
package app.clean;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ClearCallback;
import com.qihoo.cleandroid.sdk.i.processclear.ScanCallback;

import java.util.List;

/**
 * The SDK process cleaner on top of ProcessClearEngine. Callbacks run on the calling thread.
 */
public class ProcessCleanerImpl implements com.qihoo.cleandroid.sdk.i.processclear.ProcessCleaner {
    private Context context;
    private ProcessClearEngine cleaner;

    public ProcessCleanerImpl() {
    }

    /**
     * Only the first call builds the engine.
     */
    @Override
    public void init(Context context) {
        // A later call with another context is ignored, and the first context stays.
        if (this.cleaner == null) {
            this.context = context;
            this.cleaner = new ProcessClearEngine(context);
        }
    }

    @Override
    public void scan(int type, final ScanCallback callback) {
        // The engine's onProgress maps to onFound and its onStep to onProgress. A step of -1
        // reports a failed process listing, and 0 reports the end of a scan.
        this.cleaner.runScan(this.context, type, this.cleaner.new ProgressNotifier(null, new ProcessClearEngine.ResultListener() {
            public void onProgress(int index, int total, String pkg) {
                callback.onFound(index, total, pkg);
            }

            public void onItem(AppPackageInfo info) {
                callback.onPackageFound(info);
            }

            public void onStep(int step) {
                callback.onProgress(step);
            }

            public void onStart() {
                callback.onStart();
            }
        }));
    }

    @Override
    public void killProcesses(List<String> processes, int type, ClearCallback callback) {
        // These strings are package names. The foreground packages and whitelisted packages are
        // not killed.
        this.cleaner.clearPackages(processes, false, type, toListener(callback));
    }

    @Override
    public void forceStop(List<String> processes, int type, ClearCallback callback) {
        // Here each string is a pid. killListed first drops every pid whose uid owns a whitelisted
        // package, so the list must be mutable.
        this.cleaner.killListed(processes, false, type, toListener(callback));
    }

    private ProcessClearEngine.ProgressListener toListener(final ClearCallback callback) {
        return new ProcessClearEngine.ProgressListener() {
            public void onProgress(int index, int total, String pkg, int sizeKb) {
                callback.onItemCleared(index, total, pkg, sizeKb);
            }

            public void onStart() {
                callback.onStart();
            }

            public void onDone(int status) {
                callback.onComplete(status);
            }
        };
    }
}
