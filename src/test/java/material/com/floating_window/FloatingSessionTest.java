/*
 * Plays floating-window sessions end to end: a game is launched, the guard service is started from
 * the launcher's intent, and a foreground usage event lets the overlay take up the game. The tests
 * drive the ball and panels with synthetic touches from Overlays and check window visibility, the
 * saved position, screenshots and analytics reports. Both tests end with no overlay window left,
 * by removeAllViews or by the service's suicide action. FloatingApp is static, so tearDown closes
 * it after each test.
 */
package material.com.floating_window;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.dornezo.screencapture.AppGuardService;
import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.SaveGameEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import material.com.floating_window.component.CrossHairView;
import material.com.floating_window.component.TopSettingView;
import material.com.floating_window.overlay.CrossHairManager;
import material.com.floating_window.overlay.FloatingOverlayManager;
import material.com.floating_window.overlay.PubgOverlay;
import material.com.floating_window.util.PreferenceHelper;
import material.com.top.AppRun;
import material.com.top.ui.main.launch.GameLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingSessionTest {
    @After
    public void tearDown() {
        FloatingApp.close();
    }

    /** F1: launch, the game comes to the front, the ball shows; a tap opens the top panel. */
    @Test
    public void launchedGameInFrontGetsBallAndTopPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Usage-stats access is granted, so the app may read the usage events added below.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        SaveGameEntity game = new SaveGameEntity();
        game.setPackageName("com.tencent.ig");
        // The package is stored as a saved game before the launch.
        AppDatabase.getInstance().saveGameDao().insert(game);

        GameLauncher.launch(app, "com.tencent.ig", 1);
        Intent start;
        // Started services are taken off Robolectric's queue until one has action start_game; the
        // condition does the work, so the loop body is empty.
        while (!"start_game".equals((start = shadowOf(app).getNextStartedService()).getAction())) {
        }
        // The guard service is created and handed that intent as if the system had started it.
        Robolectric.buildService(AppGuardService.class, start).create().startCommand(0, 1);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.tencent.ig", System.currentTimeMillis() - 500, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The foreground event is stamped half a second back, and two idle seconds let the main
        // looper run whatever reacts to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        FloatingOverlayManager overlay = FloatingWindow.getCurrentOverlay();
        assertTrue(overlay instanceof PubgOverlay);
        assertEquals("com.tencent.ig", FloatingApp.getInstance().getCurrentPackage());
        assertTrue(Overlays.shown(overlay.floatingView));
        // The launch's boost result came up as a toast and is gone after 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Only the ball's window should remain.
        assertEquals(1, Overlays.views().size());

        // Dragged right, the ball snaps to the right edge and keeps its place.
        Overlays.touch(overlay.floatingView, 10, 300, 200, 300, 900, 330);
        // The gesture is a down at (10, 300), a move to (200, 300) and an up at (900, 330);
        // afterwards the ball's window x is positive.
        assertEquals(1, overlay.floatingView.getLayoutParams().x > 0 ? 1 : 0);
        // The saved position is keyed by the current orientation, and its value begins with 1_.
        assertTrue(PreferenceHelper.getString(app, "location_fornite_new_" + app.getResources().getConfiguration().orientation, "").startsWith("1_"));
        assertTrue(AppRun.reported("main_floating_ball_pos"));

        Bitmap ball = Overlays.screenshot(overlay.floatingView, 0, 0, "fw-ball.png");
        assertEquals(0xFF1E88E5, ball.getPixel(ball.getWidth() / 2, ball.getHeight() / 2));

        // Two points give a down and an up on one spot, a tap; 400 ms of idle time lets the ball
        // hide and the panel appear.
        Overlays.touch(overlay.floatingView, 10, 10, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(AppRun.reported("main_lobby_floating_ball_click"));
        assertEquals(View.GONE, overlay.floatingView.getVisibility());
        TopSettingView panel = null;
        // The panel is found among the window manager's views by type; were there several, the
        // last would be used.
        for (View view : Overlays.views()) {
            if (view instanceof TopSettingView) {
                panel = (TopSettingView) view;
            }
        }
        assertTrue(Overlays.shown(panel));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.arrow_right).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.arrow_left).getVisibility());
        Overlays.screenshot(panel, 1080, 720, "fw-top-panel.png");

        // A tap outside the panel closes it and the ball comes back.
        panel.findViewById(R.id.bg_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(Overlays.shown(overlay.floatingView));

        // Another app in front hides it; removeAllViews takes every window away.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.android.launcher", System.currentTimeMillis() - 100, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, overlay.floatingView.getVisibility());
        overlay.removeAllViews();
        assertTrue(Overlays.views().isEmpty());
        // Removing all views also clears the floatingView field.
        assertNull(overlay.floatingView);
        assertFalse(AppRun.reported("main_floating_ball_bug"));
    }

    /** F1, F9: another game's ball shows the guide until the 5-s timer; suicide takes every window, the crosshair's too. */
    @Test
    public void guideEndsAndSuicideLeavesNoWindow() {
        Application app = RuntimeEnvironment.getApplication();
        // Fortnite is opened directly, without the launch path, and its ball starts with the guide
        // shown.
        FloatingOverlayManager overlay = FloatingApp.open(app, "com.epicgames.fortnite").getCurrentOverlay();
        View guide = overlay.floatingView.findViewById(R.id.guide_view);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // 5.1 seconds passes the 5-second timer that hides the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(View.GONE, guide.getVisibility());

        CrossHairManager.setSkinName("fw_crosshair_skin_2_4_1");
        CrossHairManager.getInstance(app).showCrossHair();
        // Idling the looper lets the crosshair window be added before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Overlays.views().stream().anyMatch(view -> view instanceof CrossHairView));
        // A fresh guard service given only the suicide action must drop the FloatingApp instance
        // and remove every window, the crosshair's included.
        Robolectric.buildService(AppGuardService.class, new Intent("suicide")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FloatingApp.getInstance());
        assertTrue(Overlays.views().isEmpty());
    }
}
