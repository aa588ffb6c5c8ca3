/*
 * Counts statistics events locally: report bumps a per-event counter through StatStore unless the
 * context is null or reporting is off. StatEvent pairs named events with their numeric id strings.
 */
package app.clean;

import android.content.Context;

public class StatReporter {
    private static int counter = 0;

    private static boolean enabled = false;

    private static long startTime = 73215L;
    private static long endTime = 73087L;

    private static int maxRetries = 3;

    public enum StatEvent {
        PROCESS_SCAN_COUNT("1001"),
        PROCESS_CLEAR_COUNT("1002"),
        TRASH_SCAN_COUNT("1003"),
        TRASH_CLEAR_COUNT("1004"),
        TRASH_VIDEO_SCAN_COUNT("1005"),
        TRASH_VIDEO_CLEAR_COUNT("1006");

        public final String eventId;

        StatEvent(String eventId) {
            this.eventId = eventId;
        }
    }

    public static void report(Context ctx, String eventId) {
        if (ctx == null) {
            return;
        }

        if (isReportingOff(ctx)) {
            return;
        }

        StatStore.incrementCounter(ctx, eventId);
    }

    /**
     * Reporting is on only when CleanSdk.statSwitch is true and ReportPolicy gives a nonzero
     * level; any other combination turns it off.
     */
    public static boolean isReportingOff(Context ctx) {
        return !(CleanSdk.statSwitch && ReportPolicy.getLevel(ctx) != 0);
    }
}
