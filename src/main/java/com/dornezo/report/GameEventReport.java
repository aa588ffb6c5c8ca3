package com.dornezo.report;

import java.util.Map;

/**
 * The per-game report under another name.
 */
public class GameEventReport extends GameEventReporter {
    public static void onEvent(String pkg, String pattern, Map<String, String> params) {
        report(pkg, pattern, params);
    }
}
