package androidx.work.impl.workers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * A {@link Worker} used to combine continuations.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CombineContinuationsWorker extends Worker {

    public CombineContinuationsWorker(@NonNull Context context,
                                      @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public @NonNull
    ListenableWorker.Result doWork() {
        // The result is built only from getInputData(); this worker runs no other step.
        return ListenableWorker.Result.success(getInputData());
    }
}
