/*
 * Adapts a cloud record request to a GameRecLoader.Listener. onStart, onSuccess and onError each
 * post a Runnable to the manager's main-thread Handler, and that Runnable calls the matching
 * listener method.
 */
package com.garsario.data.manager;

import com.garsario.data.bean.GameRecBean;
import com.garsario.data.record.GameRecLoader;
import com.garsario.data.repository.cloud.CloudError;
import com.garsario.data.repository.cloud.CloudRepository;

// Forwards cloud callbacks to the listener on the main thread
class SaveGameRecordCallback implements CloudRepository.RecordCallback<GameRecBean> {

    /**
     * Both fields must be set before the repository calls back. A null manager throws in the
     * calling thread, while a null listener throws later, on the main thread.
     */
    GameRecLoader.Listener listener;

    SaveGameManager manager;

    @Override
    public void onStart() {
        manager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
    }

    @Override
    public void onSuccess(final GameRecBean item) {
        // item is final so the anonymous Runnable can capture it. The listener receives it after
        // this method has returned, in the order the callbacks were posted.
        manager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(item);
            }
        });
    }

    @Override
    public void onError(final CloudError error) {
        manager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
