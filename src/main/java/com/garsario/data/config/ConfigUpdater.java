package com.garsario.data.config;

import com.garsario.data.config.abtest.AbTestConfig;

import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * Fetches the remote (A/B) config now, in the background, besides the periodic work.
 */
public class ConfigUpdater {
    private static final ConfigUpdater INSTANCE = new ConfigUpdater();
    private final WorkManagerTaskExecutor executor = new WorkManagerTaskExecutor();

    public static ConfigUpdater getInstance() {
        return INSTANCE;
    }

    public void update() {
        executor.executeOnBackgroundThread(AbTestConfig.AbTestFetcher::fetch);
    }
}
