package com.dornezo.report;

import java.util.Map;

/**
 * The report facade under the names the feature panels use.
 */
public class EventReporter {
    public static void report(String event) {
        ReportManager.report(event);
    }

    public static void reportWithParams(String event, Map<String, String> params) {
        ReportManager.report(event, params);
    }
}
