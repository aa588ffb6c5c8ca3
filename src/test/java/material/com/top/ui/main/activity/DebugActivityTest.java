/*
 * Opens DebugActivity after seeding a capture process id and checks the labels it fills from the
 * app version, database counts and config. It then flips each switch and checks the label or
 * ConfigStore key that switch drives. Finally it presses the recorder switch, the kill button and
 * the crash button.
 */
package material.com.top.ui.main.activity;

import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dornezo.config.ConfigStore;
import com.garsario.data.base.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import material.com.top.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    private DebugActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void toggle(int id) {
        ((CompoundButton) activity.findViewById(id)).toggle();
    }

    @Test
    public void showsStateAndEachSwitchStoresItsKey() {
        // Seeded before the activity is built: the capture label shows it, and the kill button
        // kills this pid.
        ConfigStore.putLong("process_capture_id", 4242);
        activity = Robolectric.buildActivity(DebugActivity.class).setup().get();

        assertEquals("1.0.49", text(R.id.versionName));
        assertEquals(String.valueOf(AppDatabase.getInstance().mapDao().getGroupCount()), text(R.id.tv_map_group_count));
        assertEquals(String.valueOf(AppDatabase.getInstance().voiceDao().getCount()), text(R.id.tv_db_voice));
        assertEquals("-1", text(R.id.tv_db_version));
        assertEquals("Process-Capture:: 4242", text(R.id.tv_process_capture_name));

        // Each switch starts off, so one toggle turns it on; the assertions then check a stored
        // key or the label text for each switch.
        toggle(R.id.swt_capture_info);
        toggle(R.id.swt_debug_state);
        toggle(R.id.swt_trigger_radar);
        toggle(R.id.swt_trigger_all_detect);
        assertTrue(ConfigStore.getBoolean("MSG_DEBUG_INFO_SHOW"));
        assertEquals("Developer Options:: true", text(R.id.tv_debug_state));
        assertEquals("Radar Trigger: true", text(R.id.tv_trigger_radar));
        assertEquals("Close All Detect : true", text(R.id.tv_trigger_all_dtect));
        assertTrue(ConfigStore.getBoolean("trigger_all_detect"));

        // In this build the recorder switch only shows a toast.
        toggle(R.id.swt_recorder_audio_state);
        assertEquals("Just available in Debug version", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.bt_process_kill_capture).performClick();
        // ShadowProcess records the pid passed to killProcess, so nothing is really killed.
        assertTrue(ShadowProcess.wasKilled(4242));
        try {
            ((Button) activity.findViewById(R.id.bt_crash)).performClick();
            fail("no crash");
        } catch (IllegalStateException crash) {
            assertTrue(crash.getCause().getCause() instanceof ArithmeticException);
        }
    }
}
