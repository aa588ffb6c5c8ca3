/*
 * Opens the floating-window setting panel for different games under chosen A/B groups. It checks
 * which tabs show, that toggles are stored in preferences, reach the overlay and send reports, and
 * that closing reports too. abGroups runs before any panel is opened. reported matches the event
 * lines AppRun captured and is shared with other test classes.
 */
package material.com.floating_window.component;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garsario.data.config.abtest.AbTestConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import material.com.floating_window.FloatingApp;
import material.com.floating_window.R;
import material.com.floating_window.overlay.CrossHairManager;
import material.com.floating_window.overlay.FloatingOverlayManager;
import material.com.floating_window.util.PreferenceUtils;
import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // A/B groups as the tag store serves them, once the start-up fetch has ended
    static void abGroups(String groups) throws Exception {
        // Waits until WorkManager has logged, then saves the groups as a cached response: a code
        // of 0 and a data object holding the given pairs, e.g. "test_crosshair":"b".
        AppRun.waitFor(() -> !ShadowLog.getLogsForTag("WorkManager").isEmpty());
        AbTestConfig.AbTestCache.save("{\"code\":0,\"data\":{" + groups + "}}");
    }

    // an event with these params among others (each report also carries the A/B tag)
    public static boolean reported(String event, String... params) {
        // A line counts when it starts with the event name, a space and a brace, and every param
        // follows a brace or space and precedes a comma or brace. Params are regex pieces, so
        // duration=\d+ matches any number. For example main_x {pkg=a, situation=close} matches
        // situation=close.
        for (String line : AppRun.reports()) {
            boolean all = line.startsWith(event + " {");
            for (String param : params) {
                all &= line.matches(".*[{ ]" + param + "[,}].*");
            }
            if (all) return true;
        }
        return false;
    }

    private SettingView open(String pkg) {
        // Opens the floating app for the package, shows its settings view and returns that view
        // from the overlay's field.
        FloatingOverlayManager overlay = FloatingApp.open(app, pkg).getCurrentOverlay();
        overlay.showSettingView();
        return overlay.settingView;
    }

    private static String tabs(SettingView view) {
        // Visible tabs are listed in a fixed order by resource name with tab_ or tab_resource_
        // stripped, so tab_resource_radar gives radar and tab_sound_tip gives sound_tip.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tab_resource_radar, R.id.tab_resource_map, R.id.tab_mine_craft, R.id.tab_record_screen,
                R.id.tab_sound_tip, R.id.tab_crosshair, R.id.tab_highlight}) {
            if (view.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.append(view.getResources().getResourceEntryName(id).replaceAll("tab_(resource_)?", "")).append(' ');
            }
        }
        return shown.toString().trim();
    }

    @After
    public void tearDown() {
        FloatingApp.close();
    }

    /** F4: the PUBG panel's tabs; toggles store, reach the overlay and report; close reports. */
    @Test
    public void pubgPanelStoresTogglesAndReports() throws Exception {
        abGroups("\"test_crosshair\":\"b\",\"test_autorecord\":\"a\",\"test_voicebroadcast\":\"a\"");
        SettingView view = open("com.tencent.ig");
        // With crosshair group b, PUBG shows the crosshair tab but no sound tip tab, and the radar
        // page is the one open.
        assertEquals("radar map record_screen crosshair", tabs(view));
        assertEquals(View.VISIBLE, view.radarParentView.getVisibility());
        try (FileOutputStream out = new FileOutputStream("target/setting_panel.png")) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1280, 720);
            // Jumping drawables to their current state skips running transitions, so the PNG shows
            // final states.
            view.jumpDrawablesToCurrentState();
            Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        view.radarCheckBox.performClick();
        // The radar switch defaults to on, so one click stores false, the current overlay reads
        // it, and a close report names the package.
        assertFalse(PreferenceUtils.getBoolean(app, "fw_show_radar", true));
        assertFalse(FloatingApp.getInstance().getCurrentOverlay().isShowRadar());
        assertTrue(reported("main_features_radarwitch_click", "pkg=com.tencent.ig", "situation=close"));

        // the stored quality is restored without a click report; a click stores and reports
        assertFalse(reported("main_feature_resolution_click"));
        view.quality480RadioButton.performClick();
        // The 480 option stores 102 and reports resolution=low.
        assertEquals(102, PreferenceUtils.getInt(app, "video_quality", 0));
        assertTrue(reported("main_feature_resolution_click", "resolution=low"));

        view.crosshairTab.performClick();
        // The fifth skin button sets the shared crosshair skin name.
        view.findViewById(R.id.crosshair_skin_radio_btn5).performClick();
        assertEquals("fw_crosshair_skin_5_4_1", CrossHairManager.getSkinName());

        view.closeView.performClick();
        assertEquals(View.GONE, view.getVisibility());
        // Closing hides the panel and reports trigger 1 with a numeric duration.
        assertTrue(reported("main_itg_control_panel_close", "pkg=com.tencent.ig", "trigger=1", "duration=\\d+"));
    }

    /** The tabs each game allows: PUBG by the crosshair group, Fortnite map and record, any other game record; sound tips by switch and group. */
    @Test
    public void tabsFollowTheGame() throws Exception {
        abGroups("\"test_voicebroadcast\":\"b\",\"test_crosshair\":\"a\"");
        // With voice broadcast group b and crosshair group a, PUBG loses the crosshair tab and
        // gains sound tips.
        assertEquals("radar map record_screen sound_tip", tabs(open("com.tencent.ig")));
        SettingView view = open("com.epicgames.fortnite");
        assertEquals("map record_screen sound_tip", tabs(view));
        assertEquals(View.VISIBLE, view.resourceMapParentView.getVisibility());
        view = open("com.example.game");
        assertEquals("record_screen sound_tip", tabs(view));
        assertEquals(View.VISIBLE, view.recordScreenParentView.getVisibility());
    }
}
