/*
 * Checks the shared title bar, space, switch and list-row widgets with Robolectric's native
 * graphics. One test inflates the example layout at a fixed width, saves a PNG of it and asserts
 * sizes, texts, visibilities and a background pixel. The others build widgets in code and check
 * clicks, listeners, loading state and visibility setters. The helpers reach parts by id or by
 * child index, so the assertions depend on each widget keeping its child order.
 */
package com.qihoo360.mobilesafe.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.divider.CommonSpace;
import com.qihoo360.mobilesafe.ui.common.gadget.CommonSwitch;
import com.qihoo360.mobilesafe.ui.common.layout.CommonTitleBar2;
import com.qihoo360.mobilesafe.ui.common.other.CommonLoadingCheckBox;
import com.qihoo360.mobilesafe.ui.common.row.CommonListRowB6;
import com.qihoo360.mobilesafe.ui.common.row.CommonListRowC3;
import com.qihoo360.mobilesafe.ui.common.row.CommonListRowE3;
import com.qihoo360.mobilesafe.ui.common.row.CommonListRowF7;
import com.qihoo360.mobilesafe.ui.common.row.CommonListRowH1;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonWidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row's right view, in its holder. */
    private static View right(View row) {
        // A row's right-hand widget sits as the first child of its common_ll_right holder; this
        // returns it.
        return ((ViewGroup) row.findViewById(R.id.common_ll_right)).getChildAt(0);
    }

    /**
     * Reads the top-left pixel of the bitmap the drawable currently shows; getCurrent resolves a
     * drawable that switches pictures by state, so the pixel follows the view's state.
     */
    private static int pixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable().getCurrent()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void exampleLayoutShowsEveryWidgetFromXml() throws Exception {
        View root = LayoutInflater.from(context).inflate(material.com.top.R.layout.common_widgets_example, null);
        // Exactly 360 px wide with unspecified height lets each child take its natural height; the
        // heights asserted below are pixel counts of the laid-out views.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The PNG goes to target/common_widgets_example.png; mkdirs creates the folder when it is
        // absent, or FileOutputStream would fail.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/common_widgets_example.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        View titleBar = root.findViewById(material.com.top.R.id.example_title_bar);
        assertEquals("Common widgets", text(titleBar, R.id.common_ll_middle));
        assertEquals(48, titleBar.getHeight());
        // The pixel at (200, 2) lies inside the 48 px title bar and samples the bar's own colour.
        assertEquals(0xFFE8F5E9, shot.getPixel(200, 2));
        // A titled space is 36dp plus its two lines; space_height gives the gap itself.
        assertEquals(38, root.findViewById(material.com.top.R.id.example_space).getHeight());
        assertEquals(10, root.findViewById(material.com.top.R.id.example_gap).getHeight());
        assertEquals("CommonListTitleIcon", text(root.findViewById(material.com.top.R.id.example_list_title), R.id.common_list_title_text));
        assertEquals(1, root.findViewById(material.com.top.R.id.example_divider).getHeight());

        View b6 = root.findViewById(material.com.top.R.id.example_row_b6);
        assertEquals(64, b6.getHeight());
        // The second child of B6's middle holder is visible in the inflated example.
        assertEquals(View.VISIBLE, ((ViewGroup) b6.findViewById(R.id.common_ll_middle)).getChildAt(1).getVisibility());
        assertEquals(56, root.findViewById(material.com.top.R.id.example_row_c3).getHeight());
        assertEquals("Row C3, loading check box", text(root.findViewById(material.com.top.R.id.example_row_c3), R.id.common_ll_middle));
        // divider_visible="false" from XML; F7 hides its divider itself.
        assertEquals(View.GONE, ((ViewGroup) root.findViewById(material.com.top.R.id.example_row_e3)).getChildAt(3).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) root.findViewById(material.com.top.R.id.example_row_f7)).getChildAt(3).getVisibility());
        View h1 = root.findViewById(material.com.top.R.id.example_row_h1);
        assertEquals(96, h1.getHeight());
        // H1 shows its title as the first child of its middle holder.
        assertEquals("video.mp4", ((TextView) ((ViewGroup) h1.findViewById(R.id.common_ll_middle)).getChildAt(0)).getText().toString());
        assertFalse(((CommonSwitch) root.findViewById(material.com.top.R.id.example_switch)).isChecked());
    }

    @Test
    public void spaceKeepsTheColourSetOnItWhenMeasured() {
        CommonSpace space = new CommonSpace(context);
        space.setSpaceColor(0xFF123456);
        space.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0xFF123456, ((ColorDrawable) space.getBackground()).getColor());
    }

    @Test
    public void switchTogglesOnClickAndShowsEachStateInItsColour() {
        CommonSwitch sw = new CommonSwitch(context);
        // Child 1 is the image whose drawable tracks the state: it starts 0xFFBDBDBD, one click
        // checks the switch and turns it 0xFF2DBE60. Enabled it is fully opaque at alpha 255;
        // disabled it drops to 76 of 255, about 30 percent.
        ImageView button = (ImageView) sw.getChildAt(1);
        assertEquals(0xFFBDBDBD, pixel(button));
        sw.performClick();
        assertTrue(sw.isChecked());
        assertEquals(0xFF2DBE60, pixel(button));
        assertEquals(255, button.getDrawable().getAlpha());
        sw.setEnabled(false);
        assertEquals(76, button.getDrawable().getAlpha());

        // In a B6 row the switch takes no clicks until a listener is given; then a click toggles it.
        CommonListRowB6 b6 = new CommonListRowB6(context);
        CommonSwitch rowSwitch = (CommonSwitch) right(b6);
        assertFalse(rowSwitch.isClickable());
        // Checked first, so the click after the listener is set must flip it to false and call the
        // listener once.
        b6.setChecked(true);
        AtomicInteger clicks = new AtomicInteger();
        b6.setOnCheckedClickListener(v -> clicks.incrementAndGet());
        rowSwitch.performClick();
        assertTrue(rowSwitch.isClickable() && !rowSwitch.isChecked() && clicks.get() == 1);

        // C3's listener replaces the toggle, and loading hides the check until it ends.
        CommonListRowC3 c3 = new CommonListRowC3(context);
        CommonLoadingCheckBox box = (CommonLoadingCheckBox) right(c3);
        c3.setCheckBoxOnClickListener(v -> clicks.incrementAndGet());
        // The click reaches the listener, bringing the shared count to 2, and the box stays
        // unchecked.
        box.performClick();
        assertTrue(!box.isChecked() && clicks.get() == 2);
        c3.setLoading(true);
        // GONE is asked for during loading, yet child 2 stays visible. Once loading ends, children
        // 1 and 2 are both gone, so the request was kept and applied then.
        c3.setCheckBoxVisibility(View.GONE);
        assertEquals(View.VISIBLE, box.getChildAt(2).getVisibility());
        c3.setLoading(false);
        assertEquals(View.GONE, box.getChildAt(1).getVisibility());
        assertEquals(View.GONE, box.getChildAt(2).getVisibility());
    }

    @Test
    public void rowVisibilitySettersShowAndHideTheirParts() {
        CommonListRowE3 e3 = new CommonListRowE3(context);
        View summary = ((ViewGroup) e3.findViewById(R.id.common_ll_middle)).getChildAt(1);
        // E3's summary starts hidden and appears once text is set.
        assertEquals(View.GONE, summary.getVisibility());
        e3.setSummaryText("summary");
        assertEquals(View.VISIBLE, summary.getVisibility());
        e3.setLeftVisible(false);
        e3.setCenterVisible(false);
        e3.setRightVisible(false);
        e3.setDividerVisible(false);
        // Index 1 reads the right widget inside its holder, while indices 0, 2 and 3 are the row's
        // own children, 3 being the divider the XML test also checks.
        for (int i = 0; i < 4; i++) {
            View part = i == 1 ? right(e3) : e3.getChildAt(i);
            assertEquals(View.GONE, part.getVisibility());
        }
        CommonListRowF7 f7 = new CommonListRowF7(context);
        f7.setDividerVisible(true);
        // With left padding on, the divider gets a 16 px left margin.
        f7.setDividerLeftPadding(true);
        assertEquals(View.VISIBLE, f7.getChildAt(3).getVisibility());
        assertEquals(16, ((ViewGroup.MarginLayoutParams) f7.getChildAt(3).getLayoutParams()).leftMargin);
        CommonListRowH1 h1 = new CommonListRowH1(context);
        h1.setCheckBoxVisible(false);
        // In H1 the right widget is a group whose child 1 is what setCheckBoxVisible hides.
        View check = ((ViewGroup) right(h1)).getChildAt(1);
        assertEquals(View.GONE, check.getVisibility());
    }

    @Test
    public void titleBarBackGoesBackOnlyInAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on an activity, a click on the back area finishes that activity.
        new CommonTitleBar2(activity).findViewById(R.id.common_ll_left).performClick();
        assertTrue(activity.isFinishing());

        CommonTitleBar2 bar = new CommonTitleBar2(context);
        // On the application context the same click has no activity to finish and must not throw.
        // The count of 1 after the listener is set shows only the later click reached it.
        bar.findViewById(R.id.common_ll_left).performClick();
        AtomicInteger clicks = new AtomicInteger();
        bar.setBackOnClickListener(v -> clicks.incrementAndGet());
        bar.findViewById(R.id.common_ll_left).performClick();
        assertEquals(1, clicks.get());
    }
}
