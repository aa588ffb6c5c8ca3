/*
 * Keeps the floating ball window: it restores a saved side and height per orientation, moves with
 * a drag, and on release snaps to the left edge or to the right edge (screen width less ball
 * width), then saves that position. A release without a move past the touch slop counts as a tap;
 * when taps are allowed it calls onBallClick, hides the guide and, if the red dot showed, hides it
 * and stores that for the current package. setWindowManager must be called for moves to reach the
 * screen.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornezo.permission.util.OverlayTypeHelper;

import material.com.base.utils.DensityUtils;
import material.com.base.utils.ScreenUtils;
import material.com.floating_window.FloatingApp;
import material.com.floating_window.R;
import material.com.floating_window.analytics.FloatingWindowReporter;
import material.com.floating_window.util.PreferenceHelper;

/**
 * The floating ball: dragged anywhere, it snaps to the nearer side edge on release and keeps its
 * side and height per screen orientation; a tap goes to the listener.
 */
public class FloatingView extends FrameLayout {
    public interface FloatingBallListener {
        void onBallClick();
    }

    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private final View ballView;
    private final View redDotView;
    private final View guideView;
    private final TextView stateView;
    private final int touchSlop;
    private WindowManager windowManager;
    private FloatingBallListener listener;
    private boolean viewClickable = true;
    /**
     * Only passed on to the position report after a drag.
     */
    private int state;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragging;

    public FloatingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_floating_ball, this);
        ballView = findViewById(R.id.ball_view);
        redDotView = findViewById(R.id.red_dot_view);
        guideView = findViewById(R.id.guide_view);
        stateView = findViewById(R.id.state_view);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        layoutParams.packageName = context.getPackageName();
        layoutParams.type = OverlayTypeHelper.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Saved as "<0 left / 1 right>_<y>".
        String location = PreferenceHelper.getString(context, locationKey(), "");
        // Default is the left edge, 120 dp down; a saved value such as "1_300" puts the ball at
        // the right edge, 300 px down. The view is not laid out yet, so rightX falls back to a 48
        // dp width.
        layoutParams.y = DensityUtils.dp2px(context, 120);
        if (!TextUtils.isEmpty(location) && location.contains("_")) {
            String[] parts = location.split("_");
            layoutParams.x = "1".equals(parts[0]) ? rightX() : 0;
            layoutParams.y = Integer.parseInt(parts[1]);
        }
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setState(int state, String text) {
        this.state = state;
        stateView.setText(text);
        stateView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setListener(FloatingBallListener listener) {
        this.listener = listener;
    }

    public void setViewClickable(boolean clickable) {
        // When false, taps are ignored but dragging still works.
        viewClickable = clickable;
    }

    public int getBallViewHeight() {
        // Before the first layout the height is 0, so 48 dp is assumed.
        return ballView.getHeight() > 0 ? ballView.getHeight() : DensityUtils.dp2px(getContext(), 48);
    }

    public void setGuideVisibility(int visibility) {
        guideView.setVisibility(visibility);
    }

    // Hiding the red dot ends the guide: the bubble goes with it.
    public void setRedDotVisibility(int visibility) {
        redDotView.setVisibility(visibility);
        if (visibility != VISIBLE) {
            guideView.setVisibility(GONE);
        }
    }

    public void setPositionX(int x) {
        // Clamped so the ball stays on screen, from 0 to rightX(), and stored right away.
        layoutParams.x = Math.max(0, Math.min(x, rightX()));
        savePosition();
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Moves within the slop on both axes keep the gesture a tap; once past it,
                // dragging stays on until the next ACTION_DOWN.
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                layoutParams.x = (int) (startX + dx);
                layoutParams.y = (int) (startY + dy);
                updateLayout();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The ball's middle decides the side: on a 1080 px screen with a 144 px ball,
                    // x = 400 gives a middle of 472 < 540 and snaps to 0, while x = 500 gives 572
                    // and snaps to 936.
                    boolean left = layoutParams.x + getWidth() / 2 < ScreenUtils.getScreenWidth(getContext()) / 2;
                    layoutParams.x = left ? 0 : rightX();
                    updateLayout();
                    savePosition();
                    FloatingWindowReporter.reportBallPosition(layoutParams.x, layoutParams.y, state);
                } else if (viewClickable && listener != null) {
                    listener.onBallClick();
                    guideView.setVisibility(GONE);
                    // The red dot is stored as off under a key per current package, so it stays
                    // hidden for that package next time; without a FloatingApp instance it is left
                    // showing.
                    if (redDotView.getVisibility() == VISIBLE && FloatingApp.getInstance() != null) {
                        redDotView.setVisibility(GONE);
                        PreferenceHelper.putBoolean(getContext(), "fw_red_dot_" + FloatingApp.getInstance().getCurrentPackage(), false);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateLayout() {
        if (windowManager == null) {
            return;
        }
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int rightX() {
        int width = getWidth() > 0 ? getWidth() : DensityUtils.dp2px(getContext(), 48);
        return ScreenUtils.getScreenWidth(getContext()) - width;
    }

    private String locationKey() {
        // Keyed by orientation, so portrait and landscape each keep their own position.
        return "location_fornite_new_" + getResources().getConfiguration().orientation;
    }

    private void savePosition() {
        // Only the side and y are saved: an x of 0 or exactly 25 dp counts as left, any other x as
        // right, which the constructor turns back into rightX().
        PreferenceHelper.putString(getContext(), locationKey(), (layoutParams.x == 0 || layoutParams.x == DensityUtils.dp2px(getContext(), 25) ? 0 : 1) + "_" + layoutParams.y);
    }
}
