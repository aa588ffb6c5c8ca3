/*
 * Checks the radar overlay on an 800x450 landscape screen: angle labels and the big-icon range,
 * the ring's margin after a rotation relayout, animated against snapped heading changes, and the
 * fading of vanished targets. The ring sits at child 0 and each target then has three children
 * (icon, angle label, big icon), so target i has its label at 2 + 3i and its big icon at 3 + 3i.
 */
package com.dornezo.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dornezo.radar.graphics.IconCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarFloatingViewTest {
    private Context ctx;
    private RadarFloatingView view;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        view = new RadarFloatingView(ctx);
        view.setImageRect(new Rect(0, 0, 800, 450));
        // Setting the same rect twice still leaves one child, so the ring is not added again.
        view.setImageRect(new Rect(0, 0, 800, 450));
        assertEquals(1, view.getChildCount());
    }

    private void update(int heading, RadarItem... items) {
        view.updateTargets(heading, new ArrayList<>(Arrays.asList(items)));
    }

    private Bitmap bitmapAt(int index) {
        return ((BitmapDrawable) ((ImageView) view.getChildAt(index)).getDrawable()).getBitmap();
    }

    private Bitmap icon(IconCache.IconType type) {
        return IconCache.getInstance(ctx).getBitmap(type);
    }

    @Test
    public void labelsAndBigIconRange() {
        // relative angles 45, 46, 134, 135
        update(0, new RadarItem(315, "bullet", 0.7f), new RadarItem(316, "foot", 0.7f),
                new RadarItem(44, "car", 0.7f), new RadarItem(45, "muffler", 0.7f));
        // With heading 0 each relative angle is the item's angle plus 90 modulo 360, for example
        // 315 + 90 = 405, which gives 45. The labels come out in the reverse of the input order,
        // and only 46 and 134 show the big icon.
        String[] labels = {"135°", "134°", "46°", "45°"};
        int[] big = {View.GONE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) view.getChildAt(2 + 3 * i)).getText().toString());
            assertEquals(big[i], view.getChildAt(3 + 3 * i).getVisibility());
        }
    }

    @Test
    public void ringKeepsItsPlaceWhenPlacedFromTheStartEdge() {
        // a turn to rotation 0 lays the ring out again, from the start edge
        shadowOf(((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
                .setRotation(Surface.ROTATION_0);
        update(0);
        int left = ((ViewGroup.MarginLayoutParams) view.getChildAt(0).getLayoutParams()).leftMargin;
        // Setting the rect again after the rotation must keep the same left margin.
        view.setImageRect(new Rect(0, 0, 800, 450));
        assertEquals(left, ((ViewGroup.MarginLayoutParams) view.getChildAt(0).getLayoutParams()).leftMargin);
    }

    @Test
    public void headingChangeAnimatesSmallStepsAndSnapsLargeOnes() {
        update(0, new RadarItem(0, "bullet", 0.7f));
        // Right after the turn to 60 the big icon still shows, and a second later it is gone, so
        // the turn is animated toward a heading where the target lies outside the big range.
        update(60, new RadarItem(0, "bullet", 0.7f));
        assertEquals(View.VISIBLE, view.getChildAt(3).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, view.getChildAt(3).getVisibility());
        // The 90 degree step from 60 to 330 is snapped: the big icon shows at once.
        update(330, new RadarItem(0, "bullet", 0.7f));
        assertEquals(View.VISIBLE, view.getChildAt(3).getVisibility());
    }

    @Test
    public void vanishedTargetsFade() {
        update(0, new RadarItem(0, "bullet", 0.7f), new RadarItem(100, "muffler", 0.7f),
                new RadarItem(200, "foot", 0.7f), new RadarItem(300, "car", 0.7f));
        // Four targets give 1 + 4 × 3 = 13 children, and the ring uses the special bitmap.
        assertEquals(13, view.getChildCount());
        assertSame(icon(IconCache.IconType.SPECIAL_RING), bitmapAt(0));

        update(0);
        // foot and car go at once; bullet and muffler show their miss icons
        assertEquals(7, view.getChildCount());
        // With no live target left, the ring falls back to the normal bitmap.
        assertSame(icon(IconCache.IconType.NORMAL_RING), bitmapAt(0));
        // Bullet and muffler keep their slots with miss bitmaps: 1 and 3 hold the bullet's icon
        // and big icon, and 4 and 6 hold the muffler's.
        assertSame(icon(IconCache.IconType.GUN_MISS), bitmapAt(1));
        assertSame(icon(IconCache.IconType.BIG_GUN_MISS), bitmapAt(3));
        assertSame(icon(IconCache.IconType.MUFFLER_MISS), bitmapAt(4));
        assertSame(icon(IconCache.IconType.BIG_MUFFLER_MISS), bitmapAt(6));

        // The miss icons last 2000 ms: at 1999 ms all seven children remain, and one more
        // millisecond leaves only the ring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(7, view.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, view.getChildCount());
    }
}
