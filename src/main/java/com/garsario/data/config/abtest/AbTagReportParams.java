/*
 * Adds the current A/B tag from ConfigManager to report params under "abtag"; a null map or an
 * empty tag leaves the params untouched.
 */
package com.garsario.data.config.abtest;

import android.text.TextUtils;

import com.garsario.data.config.ConfigManager;
import com.dornezo.report.ReportParamsStrategy;

import java.util.Map;

/**
 * abtag report 参数策略
 */
public class AbTagReportParams implements ReportParamsStrategy {
    @Override
    public void apply(Map<String, String> params) {
        addAbTag(params);
    }

    private void addAbTag(Map<String, String> params) {
        if (params == null) {
            return;
        }
        String abTag = ConfigManager.getInstance().getAbTag();

        if (TextUtils.isEmpty(abTag)) {
            return;
        }
        // A value the caller already put under "abtag" wins, so the configured tag never
        // overwrites it.
        if (!params.containsKey("abtag")) {
            params.put("abtag", abTag);
        }
    }
}
