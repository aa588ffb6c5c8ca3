/*
 * Calls SaveGameRecordCallback's start, success and error from a worker thread and checks that the
 * listener gets them in the same order, each on the main looper. The listener tags each call with
 * @main or @other by comparing the current looper with the main one, so a call delivered off the
 * main thread changes the expected string.
 */
package com.garsario.data.manager;

import android.os.Looper;

import com.garsario.data.bean.GameRecBean;
import com.garsario.data.record.GameRecLoader;
import com.garsario.data.repository.cloud.CloudError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SaveGameManagerCallbackTest {
    @Test
    public void cloudCallbacksReachTheListenerOnTheMainThreadInOrder() throws Exception {
        List<String> calls = new ArrayList<>();
        SaveGameRecordCallback callback = new SaveGameRecordCallback();
        // The callback is wired through its fields to the manager singleton and the listener
        // below.
        callback.manager = SaveGameManager.getInstance();
        callback.listener = new GameRecLoader.Listener() {
            private void record(String call) {
                calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
            }

            @Override
            public void onStart() {
                record("start");
            }

            @Override
            public void onSuccess(GameRecBean bean) {
                record("success " + bean.pkg);
            }

            @Override
            public void onError(CloudError error) {
                record("error " + error.code);
            }
        };
        GameRecBean bean = new GameRecBean();
        bean.pkg = "com.tencent.ig";
        // The callbacks are fired off the main thread to copy how the cloud layer would deliver
        // them.
        Thread worker = new Thread(() -> {
            callback.onStart();
            callback.onSuccess(bean);
            callback.onError(new CloudError(500, "down"));
        });
        worker.start();
        worker.join();
        // The listener calls are delivered to the main thread after the worker has finished, so
        // join alone is not enough and the test waits for all three.
        AppRun.waitFor(() -> calls.size() == 3);

        assertEquals("[start@main, success com.tencent.ig@main, error 500@main]", calls.toString());
    }
}
