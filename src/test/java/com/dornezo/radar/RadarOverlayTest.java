/*
 * Checks, under Robolectric with native graphics on an 800×450 landscape mdpi screen, that the
 * radar overlay adds exactly one window view and fills it with a ring image followed by three
 * children per target, the middle one a degree label. Targets are posted first, and the main
 * looper is idled before the children are inspected. The view is also drawn over a dark grey
 * background and saved as a PNG. Finally the test toggles visibility and clears the radar.
 */
package com.dornezo.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dornezo.radar.graphics.IconCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarOverlayTest {

    @Test
    public void overlayShowsRingMarkersAndLabels() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // getInstance is expected to have attached the overlay already, because the shadow window
        // manager must hold exactly one view right after it.
        RadarOverlay radar = RadarOverlay.getInstance(ctx);
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertEquals(1, windows.size());
        ViewGroup view = (ViewGroup) windows.get(0);

        radar.setImageRect(new Rect(0, 0, 800, 450));
        // The expected labels fit (90 − angle) mod 360: 0 gives 90°, 30 gives 60°, and 300 gives
        // −210 + 360 = 150°.
        radar.updateTargets(0, new ArrayList<>(Arrays.asList(new RadarItem(0, "bullet", 0.8f),
                new RadarItem(30, "muffler", 0.7f), new RadarItem(300, "foot", 0.7f))));
        // The target update is applied only once the main looper runs, so the child count below
        // depends on this idle.
        shadowOf(Looper.getMainLooper()).idle();

        // ring, then icon, label and big icon per target
        assertEquals(10, view.getChildCount());
        ImageView ring = (ImageView) view.getChildAt(0);
        assertSame(IconCache.getInstance(ctx).getBitmap(IconCache.IconType.SPECIAL_RING),
                ((BitmapDrawable) ring.getDrawable()).getBitmap());
        // With the ring at 0, target k has its icon at 1 + 3k, its label at 2 + 3k and its big
        // icon at 3 + 3k, so the labels are at 2, 5 and 8, and 1 + 3 × 3 gives the ten children.
        assertEquals("90°", ((TextView) view.getChildAt(2)).getText().toString());
        assertEquals("60°", ((TextView) view.getChildAt(5)).getText().toString());
        assertEquals("150°", ((TextView) view.getChildAt(8)).getText().toString());
        // Non-zero widths show that layout ran, which native graphics mode makes real enough to
        // measure.
        assertTrue(view.getChildAt(1).getWidth() > 0 && ring.getWidth() > 0);

        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.DKGRAY);
        view.draw(canvas);
        // The path is relative to the working directory, and FileOutputStream throws if the
        // "target" directory does not exist there.
        try (FileOutputStream out = new FileOutputStream(new File("target", "radar-overlay.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        radar.hide();
        assertFalse(radar.isVisible());
        radar.show();
        assertTrue(radar.isVisible());
        radar.clearRadar();
        // clearRadar detaches the ring, so its index in the overlay becomes -1.
        assertEquals(-1, view.indexOfChild(ring));
    }
}
