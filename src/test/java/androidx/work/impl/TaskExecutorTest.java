/*
 * Tests WorkManager's task executor and its combine-continuations worker under Robolectric. The
 * first test queues three background tasks, waits on a latch queued after them, and checks their
 * order and the thread name; it then checks that main-thread work runs on the main looper. The
 * second test runs the worker directly and checks that it succeeds and passes its input through as
 * output.
 */
package androidx.work.impl;

import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import androidx.work.impl.workers.CombineContinuationsWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {
    @Test
    public void backgroundWorkRunsInOrderOnItsThreadAndMainWorkOnTheMainThread() throws Exception {
        WorkManagerTaskExecutor executor = new WorkManagerTaskExecutor();
        List<String> runs = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            // The copy is needed because a lambda can capture only locals that are effectively
            // final, and i changes on each pass.
            int n = i;
            executor.executeOnBackgroundThread(() -> runs.add(n + " " + Thread.currentThread().getName()));
        }
        // Queued on the same executor after the three tasks, so the test relies on the count-down
        // running only once they are done.
        executor.getBackgroundExecutor().execute(done::countDown);
        done.await();
        assertEquals("0 WorkManager-WorkManagerTaskExecutor-thread-0", runs.get(0));
        assertEquals(3, runs.size());
        assertEquals(executor.getBackgroundExecutorThread().getName(), "WorkManager-WorkManagerTaskExecutor-thread-0");

        executor.getMainThreadExecutor().execute(() -> runs.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
        // Main-thread work is posted rather than run inline, so the test polls until the fourth
        // entry appears.
        assertTrue(AppRun.waitFor(() -> runs.size() == 4));
        assertEquals("main", runs.get(3));
    }

    @Test
    public void combineContinuationsWorkerSucceedsWithItsInput() {
        Data input = new Data(Collections.singletonMap("k", "v"));
        // The worker is built directly with a random id and no tags, and doWork runs on the test
        // thread.
        ListenableWorker.Result result = new CombineContinuationsWorker(RuntimeEnvironment.getApplication(),
                new WorkerParameters(UUID.randomUUID(), Collections.emptySet(), input)).doWork();
        assertTrue(result.isSuccess());
        assertEquals("v", result.getOutputData().getString("k"));
    }
}
