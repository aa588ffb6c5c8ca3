/*
 * Checks that an event is counted in the clear_sdk_qdas preferences while both the stat switch and
 * the data-upload switch are on, and is skipped when either is off.
 */
package app.clean;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    @Test
    public void eventsAreCountedWhileReportingIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        CleanSdk sdk = CleanSdk.getInstance();
        sdk.context = app;
        // The process-scan event also counts under 1001: of the four reports the last two are
        // switched off, which leaves a count of 2.
        StatReporter.report(app, StatReporter.StatEvent.PROCESS_SCAN_COUNT.eventId);
        StatReporter.report(app, "1001");
        sdk.putString("stat_switch", "0");
        StatReporter.report(app, "1001");
        sdk.putString("stat_switch", "1");
        sdk.putString("data_upload_switch", "0");
        StatReporter.report(app, "1001");
        sdk.putString("data_upload_switch", "1");
        assertEquals(2, app.getSharedPreferences("clear_sdk_qdas", Context.MODE_PRIVATE).getInt("1001", 0));
    }
}
