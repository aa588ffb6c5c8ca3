/*
 * Robolectric tests, run with native graphics, of the overlay's windows: the marker map and its
 * group panel, the guide panels, the record control, the exit alert, the kill animation, the speed
 * toast, and hiding or removing everything. Before each test, open() opens the overlay for
 * "com.tencent.ig". After each test, close() idles long enough for the toasts to end and then
 * closes the app. count and find look through Overlays.views() by type.
 */
package material.com.floating_window.overlay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dornezo.libscreenlocation.model.ScreenArea;
import com.garsario.data.entity.SupplyGroupEntity;
import com.garsario.data.entity.SupplyInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import material.com.base.utils.DensityUtils;
import material.com.floating_window.FloatingApp;
import material.com.floating_window.Overlays;
import material.com.floating_window.R;
import material.com.floating_window.activity.ShareActivity;
import material.com.floating_window.component.ExitAlertView;
import material.com.floating_window.component.FloatingRecordView;
import material.com.floating_window.component.KillAnimView;
import material.com.floating_window.component.RoundToastView;
import material.com.floating_window.component.ToastView;
import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayJobsTest {
    private Application app;
    private FloatingOverlayManager overlay;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        overlay = FloatingApp.open(app, "com.tencent.ig").getCurrentOverlay();
    }

    @After
    public void close() {
        // Lets the toasts end: their flag is static and would keep the next test's ball hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        FloatingApp.close();
    }

    /**
     * Id and name are the same string; locked 1 marks a group that asks for a share, and 0 an open
     * one.
     */
    private static SupplyGroupEntity group(String id, int locked) {
        SupplyGroupEntity group = new SupplyGroupEntity();
        group.setId(id);
        group.setName(id);
        group.setLocked(locked);
        group.setPkg("com.tencent.ig");
        return group;
    }

    /**
     * Counts the overlay views that are instances of the type, subclasses included.
     */
    private static <T> int count(Class<T> type) {
        int n = 0;
        for (View view : Overlays.views()) {
            n += type.isInstance(view) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the first matching overlay view, or null when none is added.
     */
    private static <T> T find(Class<T> type) {
        for (View view : Overlays.views()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** F2: markers over the map area, the panel left of it, flare toast once, share unlocks. */
    @Test
    public void markerMapWithGroupPanel() throws Exception {
        SupplyInfoEntity supply = new SupplyInfoEntity();
        supply.gid = "weapons";
        supply.x = 0.25f;
        // Position relative to the map area: 0.25 and 0.5 of a 400-pixel area put the marker at
        // pixel (100, 200).
        supply.y = 0.5f;
        overlay.setSupplyGroups(Arrays.asList(group("weapons", 0), group("vehicles", 1)));
        overlay.setSupplyInfos(Arrays.asList(supply));
        // The assertions read the area's left edge as 600 and its bottom as 500.
        overlay.showMarkerMap(new ScreenArea(600, 100, 400, 400), 1f, 0f, new HashMap<String, String>(), true, 0);
        overlay.showMakerWindow();
        // The window is shown twice, and exactly one RoundToastView is expected below, so the
        // flare toast appears only once.
        overlay.showMakerWindow();

        assertTrue(Overlays.shown(overlay.makerSettingView));
        // The panel sits left of the area: its x is 600 minus its 120 dp width minus a 2 dp gap.
        assertEquals(600 - DensityUtils.dp2px(app, 120) - DensityUtils.dp2px(app, 2), overlay.makerSettingView.getLayoutParams().x);
        assertEquals(500 - DensityUtils.dp2px(app, 98), overlay.makerSettingView.getLayoutParams().y);
        assertEquals(1, count(RoundToastView.class));
        // The marker window is the one added just before the panel window.
        View markers = Overlays.views().get(Overlays.views().indexOf(overlay.makerSettingView) - 1);
        Bitmap map = Overlays.screenshot(markers, 400, 400, "fw-markers.png");
        // The marker at (100, 200) is yellow, while (300, 200) has no marker and stays fully
        // transparent.
        assertEquals(0xFFFFFF00, map.getPixel(100, 200));
        assertEquals(0, map.getPixel(300, 200));

        // The locked group asks for a share; coming back from it unlocks every group.
        View locked = ((android.view.ViewGroup) overlay.makerSettingView.findViewById(R.id.group_list)).getChildAt(1);
        // Row 1 is "vehicles", the locked group.
        locked.performClick();
        assertTrue(AppRun.reported("main_resource_map_share_show"));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("showShareView", share.getAction());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).create().get();
        // ShareActivity starts the chooser for a result, and RESULT_OK coming back is what unlocks
        // the groups.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(overlay.isUnlocked());
        assertEquals(0, overlay.makerSettingView.getData().get(1).locked);
        // The old row is detached, so the unlocked list was rebuilt rather than edited in place.
        assertTrue(locked.getParent() == null);
    }

    /** F3: each guide panel shows its animation; a tap closes it and the ball bounces back. */
    @Test
    public void guidePanelsShowAndClose() {
        // The ball is hidden first, so seeing it again below shows that closing the guide brings
        // it back.
        overlay.hideFloatingBall();
        overlay.showStrategyView();
        assertTrue(Overlays.shown(overlay.strategyView));
        overlay.strategyView.findViewById(R.id.bg_view).performClick();
        assertEquals(View.GONE, overlay.strategyView.getVisibility());
        assertTrue(AppRun.reported("main_ingame_guide1_show"));
        assertTrue(AppRun.reported("main_lobby_introd_panel_close"));
        assertTrue(Overlays.shown(overlay.floatingView));

        overlay.showOpenMap(100, 40);
        assertTrue(Overlays.shown(overlay.openMapView));
        // The ball is hidden while the map guide is up.
        assertEquals(View.GONE, overlay.floatingView.getVisibility());
        View lottie = overlay.openMapView.findViewById(R.id.lottie_image_view);
        // The animation's top margin is the sum of the two arguments: 100 + 40 = 140.
        assertEquals(140, ((android.widget.RelativeLayout.LayoutParams) lottie.getLayoutParams()).topMargin);
        lottie.performClick();
        assertFalse(overlay.isOpenMapVisible());
        assertTrue(Overlays.shown(overlay.floatingView));

        overlay.showStartGame(50);
        assertTrue(overlay.startGameVisible && Overlays.shown(overlay.startGameView));
        overlay.startGameView.findViewById(R.id.bg_view).performClick();
        assertFalse(overlay.startGameVisible);
        assertTrue(AppRun.reported("main_ingame_guide2_show"));
    }

    /** Removed within the refresh delay, the record control is not refreshed; without a ball, closing the map hint shows no guide. */
    @Test
    public void recordRemovedEarlyAndNoBallMapHint() {
        overlay.setFloatingRecordListener(() -> { });
        overlay.updateRecordText("00:01");
        overlay.removeFloatingRecord();
        // 400 ms runs past the record control's refresh delay after it has already been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // A second package opens a new overlay, one without a ball, for the map hint.
        overlay = FloatingApp.open(app, "com.mojang.minecraftpe").getCurrentOverlay();
        overlay.showOpenMap(100, 40);
        overlay.hideOpenMap();
        assertFalse(overlay.isOpenMapVisible());
    }

    /** F7: exit alert, record control, kill animation, speed toast, hide and remove all. */
    @Test
    public void exitRecordKillAndToasts() {
        overlay.showExitAlert();
        ExitAlertView exit = find(ExitAlertView.class);
        exit.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, exit.getVisibility());
        overlay.showExitAlert();
        exit.findViewById(R.id.btn_exit).performClick();
        Intent service;
        // Started services are drained until the one with action "suicide", which the exit button
        // starts.
        while (!"suicide".equals((service = shadowOf(app).getNextStartedService()).getAction())) {
        }

        // A one-element array, so the lambda can record the stop call.
        boolean[] stopped = {false};
        overlay.setFloatingRecordListener(() -> stopped[0] = true);
        overlay.updateRecordText("00:12");
        overlay.showFloatingRecord();
        FloatingRecordView record = find(FloatingRecordView.class);
        assertEquals("00:12", ((TextView) record.findViewById(R.id.text_view)).getText().toString());
        // A touch inside the record control calls the stop listener.
        Overlays.touch(record, 5, 5, 5, 5);
        assertTrue(stopped[0] && AppRun.reported("main_features_recordball_view"));

        FloatingApp.getInstance().onKill(1, 3);
        KillAnimView kill = find(KillAnimView.class);
        // The second argument of onKill gives the count shown in the text: 3 becomes "3 KILL".
        assertEquals("3 KILL", ((TextView) kill.findViewById(R.id.kill_text)).getText().toString());
        // Taken off behind the overlay's back, a failed remove must not keep the next one away.
        material.com.floating_window.util.WindowManagerProvider.getWindowManager(app).removeView(kill);
        overlay.removeKillAnim();
        FloatingApp.getInstance().onKill(0, 1);
        // The next kill adds exactly one animation window again.
        assertEquals(1, count(KillAnimView.class));

        FloatingOverlayManager.showSpeedResult(app);
        Spanned toast = (Spanned) ((TextView) find(ToastView.class).findViewById(R.id.text_view)).getText();
        String text = toast.toString();
        assertTrue(text.matches("Game boosted: delay down \\d+ms at most, \\d+ms at least"));
        // Each value is coloured with its "ms".
        ForegroundColorSpan[] values = toast.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, values.length);
        for (ForegroundColorSpan value : values) {
            assertTrue(text.substring(toast.getSpanStart(value), toast.getSpanEnd(value)).matches("\\d+ms"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 s the speed toast has removed itself.
        assertEquals(0, count(ToastView.class));

        overlay.hideAllViews();
        assertEquals(View.GONE, overlay.floatingView.getVisibility());
        // hideAllViews sets the views to GONE but keeps them added; only removeAllViews empties
        // the list.
        assertEquals(View.GONE, record.getVisibility());
        overlay.removeAllViews();
        assertTrue(Overlays.views().isEmpty());
    }
}
