package com.dornezo.report;

import java.util.Map;

/**
 * Adds common parameters to every reported event.
 */
public interface ReportParamsStrategy {
    void apply(Map<String, String> params);
}
