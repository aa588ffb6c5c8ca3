package androidx.work.impl.utils.b;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Default implementation of {@link a_2}.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class b_2 implements a_2 {

    /**
     * Main-thread Executor c goes through this handler, so its tasks run in the order they were
     * posted.
     */
    private final Handler b = new Handler(Looper.getMainLooper());
    private final Executor c = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            b_2.this.b(command);
        }
    };

    /**
     * Set by the thread factory whenever the worker thread is created. It is volatile so b() on
     * any thread sees it. Null until the first task starts that thread.
     */
    volatile Thread a;
    private final ThreadFactory d = new ThreadFactory() {
        // Only touched from newThread, which the single-thread executor calls one at a time;
        // numbers start at 0.
        private int b = 0;
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = Executors.defaultThreadFactory().newThread(r);
            thread.setName("WorkManager-WorkManagerTaskExecutor-thread-" + b);
            b++;
            b_2.this.a = thread;
            return thread;
        }
    };
    /**
     * Single worker thread: background tasks run one at a time, in submission order.
     */
    private final ExecutorService e =
            Executors.newSingleThreadExecutor(d);

    /**
     * Posts a {@link Runnable} to the main thread.
     *
     * @param runnable The {@link Runnable} to post
     */
    public void b(Runnable runnable) {
        b.post(runnable);
    }

    /**
     * @return {@link Executor} that runs on the main thread
     */
    @Override
    public Executor a() {
        return c;
    }

    /**
     * Executes the {@link Runnable} on a background thread.
     *
     * @param runnable The {@link Runnable} to execute
     */
    @Override
    public void a(Runnable runnable) {
        e.execute(runnable);
    }


    @Override
    public Executor c() {
        return e;
    }

    /**
     * @return The {@link Thread} associated with the {@link Executor} for running
     * background tasks
     */
    @NonNull
    @Override
    public Thread b() {
        return a;
    }
}
