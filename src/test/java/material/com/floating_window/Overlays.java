/*
 * Gives the floating-window tests access to overlay windows: what the shadow window manager holds,
 * whether a view is on screen, synthetic touch gestures, and PNG screenshots of a view.
 */
package material.com.floating_window;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import material.com.floating_window.util.WindowManagerProvider;

/**
 * Test helper: what the overlays put on the window manager, taps, and screenshots.
 */
public final class Overlays {
    public static List<View> views() {
        Application app = RuntimeEnvironment.getApplication();
        // The same WindowManagerProvider the overlays use is asked, so the list holds their
        // windows.
        WindowManager wm = WindowManagerProvider.getWindowManager(app);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    public static boolean shown(View view) {
        return views().contains(view) && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Arguments are x, y pairs: the first becomes ACTION_DOWN, the last ACTION_UP and the rest
     * ACTION_MOVE, timed t, t+2, t+4 and so on. So (10, 10, 10, 10) is a down and an up on one
     * spot, while a single pair gets only a down, since the DOWN test comes first.
     */
    public static void touch(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Lays the view out at the given size (0: as it wants) and writes it to target/name. */
    public static Bitmap screenshot(View view, int width, int height, String name) throws Exception {
        // A spec of 0 is UNSPECIFIED with no size, letting the view choose its own size on that
        // axis.
        view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : 0,
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target folder must already exist, since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
