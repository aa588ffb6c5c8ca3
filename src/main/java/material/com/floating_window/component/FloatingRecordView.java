/*
 * Keeps a small overlay window that shows the recording text and can be moved by touch. Each
 * gesture is sorted into drag or tap: a move past the touch slop turns it into a drag that moves
 * the window and is reported on release, while a release without such a move calls onStopClick.
 * setWindowManager must be called for moves and refresh to reach the window.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.PixelFormat;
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
import material.com.floating_window.R;
import material.com.floating_window.analytics.FloatingWindowReporter;

/**
 * The recording control: shows the recording time, stops on a tap, and can be dragged.
 */
public class FloatingRecordView extends FrameLayout {
    public interface FloatingRecordListener {
        void onStopClick();
    }

    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private final TextView textView;
    private final int touchSlop;
    private WindowManager windowManager;
    private FloatingRecordListener listener;
    private float downX;
    private float downY;
    /**
     * Window position at ACTION_DOWN; moves are applied as offsets from it.
     */
    private int startX;
    private int startY;
    /**
     * Set once a move leaves the slop square and kept until the next ACTION_DOWN, so coming back
     * near the start point still counts as a drag.
     */
    private boolean dragging;

    public FloatingRecordView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_floating_record, this);
        textView = findViewById(R.id.text_view);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        layoutParams.packageName = context.getPackageName();
        layoutParams.type = OverlayTypeHelper.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With START|TOP gravity x and y are offsets from the top-left corner, so the control
        // starts at the left edge, 200 dp down.
        layoutParams.y = DensityUtils.dp2px(context, 200);
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setListener(FloatingRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Lays the window out again for the current text.
     */
    public void refresh() {
        // The window is WRAP_CONTENT, so a new text can change its size; the layout pass and the
        // window update let it grow or shrink.
        requestLayout();
        update();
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
                // Example: with a slop of 16 px, a move of 10 px right and 12 px down is ignored,
                // but one of 20 px right starts the drag and puts the window 20 px right of
                // startX.
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                layoutParams.x = (int) (startX + dx);
                layoutParams.y = (int) (startY + dy);
                update();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    FloatingWindowReporter.reportRecordBallDrag();
                } else if (listener != null) {
                    listener.onStopClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void update() {
        // Before setWindowManager or while detached, moves only change the stored parameters; any
        // error from updateViewLayout is logged.
        if (windowManager == null || !isAttachedToWindow()) {
            return;
        }
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
