/*
 * Checks the guide pages' hand animation and the float-window title. With the choreographer
 * paused, frames come only as idle moves the main looper on, so each check falls at a known point
 * of a pass. The overlay guide opened by GuideLauncher loops until its view is refreshed, the
 * guide page's animation stops once the page finishes, and the float-window title depends on the
 * manufacturer.
 */
package com.dornezo.permission.view;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.dornezo.permission.R;
import com.dornezo.permission.flow.launcher.GuideLauncher;
import com.dornezo.permission.model.PermissionFlowItem;
import com.garsario.animation.activity.PermissionGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the clock run frame by frame. */
    private static void idle(int ms) {
        // 16 ms is one frame at 60 Hz, and times round up to whole frames: 1600 gives 100 frames,
        // and 700 gives 44 frames or 704 ms.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void guideAnimationLoopsUntilRefreshed() {
        // Frames come only as the clock is advanced, since the guide animation never ends by itself.
        ShadowChoreographer.setPaused(true);
        new GuideLauncher(new PermissionFlowItem(1, "help-overlay")).run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PermissionGuideActivity> page = Robolectric.buildActivity(PermissionGuideActivity.class, intent).setup();
        View hand = page.get().findViewById(R.id.permission_guide_overlay_hand);
        Switch toggle = page.get().findViewById(R.id.permission_guide_overlay_switch);
        View list = page.get().findViewById(R.id.permission_guide_overlay_scrollview);
        // A pass starts after layout: the hand scrolls up (500 ms), moves to the switch (500 ms),
        // slides and turns it on (800 ms); then the next pass starts from the beginning.
        idle(1600);
        // At 1600 ms the 1800 ms pass (500 + 500 + 800) is in its last phase, with the list
        // scrolled and the switch turned on.
        assertTrue(list.getScrollY() > 0);
        assertTrue(toggle.isChecked());
        // 700 more brings the clock to about 2304 ms, past the end of the first pass, so the next
        // pass has reset the switch and the hand is off its rest position.
        idle(700);
        assertFalse(toggle.isChecked());
        assertNotEquals(0f, hand.getTranslationY(), 0.1f);

        // refresh stops it while the page still shows it
        ((PermissionHelperOverlayView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).refresh();
        float y = hand.getTranslationY();
        int scrolled = list.getScrollY();
        // 2000 ms is longer than a whole pass, so equal values afterwards show that no pass ran.
        idle(2000);
        assertEquals(y, hand.getTranslationY(), 0.1f);
        assertEquals(scrolled, list.getScrollY());
        page.pause().stop().destroy();
    }

    @Test
    public void guideAnimationEndsWithItsFinishingPage() {
        ShadowChoreographer.setPaused(true);
        PermissionGuideActivity page = Robolectric.buildActivity(PermissionGuideActivity.class,
                PermissionGuideActivity.createIntent(app)).setup().get();
        View hand = page.findViewById(R.id.permission_guide_overlay_hand);
        // 600 ms puts the finish inside the first pass.
        idle(600);
        page.finish();
        // The pass under way runs out and resets the hand; no new pass starts.
        idle(2800);
        assertEquals(0f, hand.getTranslationX(), 0.1f);
        assertEquals(0f, hand.getTranslationY(), 0.1f);
    }

    @Test
    public void floatWindowGuideNamesTheXiaomiSetting() {
        TextView title = new PermissionFloatWindowView(app).findViewById(R.id.permission_guide_float_title);
        assertEquals(app.getString(R.string.permission_guide_float_title), title.getText().toString());
        // A view built after the manufacturer changes shows that manufacturer's own title, so the
        // title is chosen when the view is constructed.
        ShadowBuild.setManufacturer("Xiaomi");
        title = new PermissionFloatWindowView(app).findViewById(R.id.permission_guide_float_title);
        assertEquals(app.getString(R.string.permission_guide_float_title_xiaomi), title.getText().toString());
    }
}
