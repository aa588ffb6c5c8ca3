package androidx.work.impl.utils.b;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

/**
 * Internal API that provides methods necessary to carry out different background tasks.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface a_2 {

    /**
     * @return {@link Executor} that runs on the main thread
     */
    Executor a();

    /**
     * Executes the {@link Runnable} on a background thread.
     *
     * @param runnable The {@link Runnable} to execute
     */
    void a(Runnable runnable);

    /**
     * @return The {@link Thread} associated with the {@link Executor} for running
     * background tasks
     */
    @NonNull
    Thread b();

    /**
     * @return {@link Executor} that is intended to be used for running things in the background
     */
    Executor c();
}
