package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Default implementation of {@link TaskExecutor}.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WorkManagerTaskExecutor implements TaskExecutor {

    /**
     * Main-thread Executor mMainThreadExecutor goes through this handler, so its tasks run in the
     * order they were posted.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private final Executor mMainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            WorkManagerTaskExecutor.this.postToMainThread(command);
        }
    };

    /**
     * Set by the thread factory whenever the worker thread is created. It is volatile so
     * getBackgroundExecutorThread() on any thread sees it. Null until the first task starts that
     * thread.
     */
    volatile Thread mCurrentBackgroundExecutorThread;
    private final ThreadFactory mBackgroundThreadFactory = new ThreadFactory() {
        // Only touched from newThread, which the single-thread executor calls one at a time;
        // numbers start at 0.
        private int mThreadsCreated = 0;
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = Executors.defaultThreadFactory().newThread(r);
            thread.setName("WorkManager-WorkManagerTaskExecutor-thread-" + mThreadsCreated);
            mThreadsCreated++;
            WorkManagerTaskExecutor.this.mCurrentBackgroundExecutorThread = thread;
            return thread;
        }
    };
    /**
     * Single worker thread: background tasks run one at a time, in submission order.
     */
    private final ExecutorService mBackgroundExecutor =
            Executors.newSingleThreadExecutor(mBackgroundThreadFactory);

    /**
     * Posts a {@link Runnable} to the main thread.
     *
     * @param runnable The {@link Runnable} to post
     */
    public void postToMainThread(Runnable runnable) {
        mMainThreadHandler.post(runnable);
    }

    /**
     * @return {@link Executor} that runs on the main thread
     */
    @Override
    public Executor getMainThreadExecutor() {
        return mMainThreadExecutor;
    }

    /**
     * Executes the {@link Runnable} on a background thread.
     *
     * @param runnable The {@link Runnable} to execute
     */
    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        mBackgroundExecutor.execute(runnable);
    }


    @Override
    public Executor getBackgroundExecutor() {
        return mBackgroundExecutor;
    }

    /**
     * @return The {@link Thread} associated with the {@link Executor} for running
     * background tasks
     */
    @NonNull
    @Override
    public Thread getBackgroundExecutorThread() {
        return mCurrentBackgroundExecutorThread;
    }
}
