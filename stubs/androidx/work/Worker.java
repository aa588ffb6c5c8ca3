// Stand-in for WorkManager's Worker: the work runs synchronously on the task executor's thread.
// doWork() is the work; k() is its obfuscated name, which some bundled workers override instead.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    public Result doWork() {
        return k();
    }

    public ListenableWorker.a_2 k() {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither doWork() nor k()");
    }
}
