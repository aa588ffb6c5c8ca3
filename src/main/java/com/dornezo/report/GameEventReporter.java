package com.dornezo.report;

import java.util.Map;

/**
 * Reports an event per game: the pattern's %s is the game's short name. Games without a short
 * name get no per-game event.
 */
public class GameEventReporter {
    public static void report(String pkg, String pattern, Map<String, String> params) {
        String name = "com.tencent.ig".equals(pkg) ? "pubg"
                : "com.epicgames.fortnite".equals(pkg) ? "fortnite" : null;
        if (name != null) {
            ReportManager.report(String.format(pattern, name), params);
        }
    }
}
