// Stand-in for WorkManager (androidx.work is not served as a plain jar). It runs each periodic
// request on the bundled task executor (androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor):
// at once, or after the request's initial delay, then again after every interval, while the process
// lives. A request whose network constraint is not met skips that run. States reach WorkInfo
// LiveData on the main thread.
package androidx.work;

import android.app.ActivityThread;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final WorkManagerTaskExecutor taskExecutor = new WorkManagerTaskExecutor();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    /**
     * Work lives only in these maps and is gone when the process ends; real WorkManager persists
     * work in a database and reschedules it.
     */
    private final Map<String, PeriodicWorkRequest> unique = new ConcurrentHashMap<>();
    private final Map<UUID, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();
    private final Map<UUID, PeriodicWorkRequest> requests = new ConcurrentHashMap<>();
    private final Map<UUID, MutableLiveData<WorkInfo>> infos = new ConcurrentHashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            instance = new WorkManager(ActivityThread.currentApplication());
        }
        return instance;
    }

    public void cancelAllWorkByTag(String tag) {
        for (PeriodicWorkRequest request : requests.values()) {
            if (request.tags.contains(tag)) {
                cancel(request);
            }
        }
    }

    public void enqueueUniquePeriodicWork(String name, ExistingPeriodicWorkPolicy policy,
                                          final PeriodicWorkRequest request) {
        PeriodicWorkRequest existing = unique.get(name);
        if (existing != null) {
            if (policy == ExistingPeriodicWorkPolicy.KEEP && requests.containsKey(existing.id)) {
                return;
            }
            cancel(existing);
        }
        unique.put(name, request);
        requests.put(request.id, request);
        setState(request.id, WorkInfo.State.ENQUEUED);
        scheduled.put(request.id, timer.scheduleAtFixedRate(() -> taskExecutor.executeOnBackgroundThread(() -> run(request)),
                request.initialDelayMillis, request.intervalMillis, TimeUnit.MILLISECONDS));
    }

    public LiveData<WorkInfo> getWorkInfoByIdLiveData(UUID id) {
        return info(id);
    }

    private void cancel(PeriodicWorkRequest request) {
        ScheduledFuture<?> future = scheduled.remove(request.id);
        if (future != null) {
            future.cancel(false);
        }
        requests.remove(request.id);
        setState(request.id, WorkInfo.State.CANCELLED);
    }

    private void run(PeriodicWorkRequest request) {
        // Real WorkManager holds work until a connected network is available instead of dropping
        // the run.
        if (!requests.containsKey(request.id) || !constraintsMet(request.constraints)) {
            return;
        }
        setState(request.id, WorkInfo.State.RUNNING);
        try {
            // Only Worker subclasses run; another ListenableWorker fails this cast and is only
            // logged, where real WorkManager would call its startWork().
            Worker worker = (Worker) request.workerClass
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.id, request.tags, Data.EMPTY));
            ListenableWorker.Result result = worker.doWork();
            Log.d("WorkManager", request.workerClass.getSimpleName() + " success " + result.isSuccess());
        } catch (Exception e) {
            Log.e("WorkManager", "work failed", e);
        }
        if (requests.containsKey(request.id)) {
            setState(request.id, WorkInfo.State.ENQUEUED);
        }
    }

    private boolean constraintsMet(Constraints constraints) {
        if (constraints.networkType != NetworkType.CONNECTED) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private MutableLiveData<WorkInfo> info(UUID id) {
        return infos.computeIfAbsent(id, key -> new MutableLiveData<>());
    }

    private void setState(UUID id, WorkInfo.State state) {
        info(id).postValue(new WorkInfo(state));
    }
}
