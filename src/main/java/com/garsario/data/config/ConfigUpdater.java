package com.garsario.data.config;

import com.garsario.data.config.abtest.AbTestConfig;

import androidx.work.impl.utils.b.b_2;

/**
 * Fetches the remote (A/B) config now, in the background, besides the periodic work.
 */
public class ConfigUpdater {
    private static final ConfigUpdater INSTANCE = new ConfigUpdater();
    private final b_2 executor = new b_2();

    public static ConfigUpdater getInstance() {
        return INSTANCE;
    }

    public void update() {
        executor.a(AbTestConfig.AbTestFetcher::fetch);
    }
}
