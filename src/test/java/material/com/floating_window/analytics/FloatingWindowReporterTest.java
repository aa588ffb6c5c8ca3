/*
 * Closes any floating window, then sends the map panel click and share-show reports. Through
 * SettingViewTest.reported it checks both still arrive with the map name, the click also with
 * click_action=1.
 */
package material.com.floating_window.analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import material.com.floating_window.FloatingApp;

import static material.com.floating_window.component.SettingViewTest.reported;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowReporterTest {
    /** F11: the map panel reports hold their guards when no floating window is open. */
    @Test
    public void mapReportsWithoutFloatingWindow() {
        // Closing first leaves no FloatingApp instance from another test.
        FloatingApp.close();
        FloatingWindowReporter.reportMapPanelClick("group", 0, true, "erangel");
        FloatingWindowReporter.reportMapShareShow("erangel", "group");
        assertTrue(reported("main_resource_map_panel_click", "click_action=1", "map=erangel"));
        assertTrue(reported("main_resource_map_share_show", "map=erangel"));
    }
}
