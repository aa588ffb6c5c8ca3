package com.garsario.data.config.abtest;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

/**
 * abtest Worker
 */
public class AbTestWorker extends Worker {
    public AbTestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns Result.success() after every fetch that does not throw, including when the response was
     * empty or rejected.
     */
    @NonNull
    @Override
    public Result doWork() {
        AbTestConfig.AbTestFetcher.fetch();
        return Result.success();
    }

    public static void schedule() {
        WorkManager.getInstance().cancelAllWorkByTag("abtest");

        //设置周期性任务(周期为6小时)
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AbTestWorker.class, 6, TimeUnit.HOURS);
        builder.addTag("abtest") //设置Tag标识
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)//设置网络连接的时候执行
                        .build());
        PeriodicWorkRequest request = builder.build();

        // REPLACE under the unique name "abtest" means each call to schedule() swaps in this
        // six-hour request rather than adding a second periodic job.
        WorkManager.getInstance().enqueueUniquePeriodicWork("abtest", ExistingPeriodicWorkPolicy.REPLACE, request);

        // observeForever has no lifecycle owner, so the observer logs this request id's state
        // and removes itself once a later schedule() has cancelled the request.
        final LiveData<WorkInfo> workInfoLiveData = WorkManager.getInstance().getWorkInfoByIdLiveData(request.getId());
        workInfoLiveData.observeForever(new Observer<WorkInfo>() {
            @Override
            public void onChanged(@Nullable WorkInfo workInfo) {
                // A null WorkInfo is logged as an empty string.
                AbTestUtils.log("workInfo changed %s",workInfo == null ? "" : workInfo.getState());
                if (workInfo != null && workInfo.getState() == WorkInfo.State.CANCELLED) {
                    workInfoLiveData.removeObserver(this);
                }
            }
        });
    }

}
