package androidx.work.impl.utils.taskexecutor;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

/**
 * Internal API that provides methods necessary to carry out different background tasks.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface TaskExecutor {

    /**
     * @return {@link Executor} that runs on the main thread
     */
    Executor getMainThreadExecutor();

    /**
     * Executes the {@link Runnable} on a background thread.
     *
     * @param runnable The {@link Runnable} to execute
     */
    void executeOnBackgroundThread(Runnable runnable);

    /**
     * @return The {@link Thread} associated with the {@link Executor} for running
     * background tasks
     */
    @NonNull
    Thread getBackgroundExecutorThread();

    /**
     * @return {@link Executor} that is intended to be used for running things in the background
     */
    Executor getBackgroundExecutor();
}
