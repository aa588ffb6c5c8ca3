package com.garsario.data.config;

import com.garsario.data.bean.AbTestResp;
import com.garsario.data.config.abtest.AbTestConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * Serves this client's A/B test groups, from the config the A/B worker last cached.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Nothing to load ahead: the groups are read from the A/B cache on each use, so a fetch saved by
     * any process is seen at once.
     */
    public static void init(boolean isMainProcess) {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private Map<String, String> tags() {
        AbTestResp resp = AbTestConfig.AbTestCache.load();
        return resp == null || !resp.isOk() ? new TreeMap<>() : new TreeMap<>(resp.data);
    }

    /**
     * This client's group in the named test, null when unknown.
     */
    public String getString(String key) {
        return tags().get(key);
    }

    /**
     * All groups as "test_group" pairs joined by ",", "" when none is known.
     */
    public String getAbTag() {
        StringBuilder tag = new StringBuilder();
        for (Map.Entry<String, String> entry : tags().entrySet()) {
            tag.append(tag.length() == 0 ? "" : ",").append(entry.getKey()).append('_').append(entry.getValue());
        }
        return tag.toString();
    }
}
