/*
 * Base for overlay views that close on an upward fling across the top strip or on a tap on the
 * background; both paths call the subclass's dismiss. Subclasses must pass their inflated layout
 * to setViews before either gesture works, and that layout needs views with ids top_view and
 * bg_view. The gesture detector itself is created in every constructor.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import material.com.floating_window.R;

public abstract class BaseTopGestureView extends FrameLayout {
    GestureDetectorCompat gestureDetector;
    /**
     * Device touch slop in pixels, reused as the minimum upward travel for a fling to dismiss.
     */
    float touchSlop;
    View topView;

    public BaseTopGestureView(@NonNull Context context) {
        super(context);

        initGestureDetector();
    }

    public BaseTopGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initGestureDetector();
    }

    public BaseTopGestureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initGestureDetector();
    }

    private void initGestureDetector() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 向上滑动超过阈值时关闭
                if (e1.getY() - e2.getY() > touchSlop) {
                    dismiss();
                }

                return false;
            }
        });
    }

    protected void setViews(View inflate) {
        topView = inflate.findViewById(R.id.top_view);
        topView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true claims the whole touch sequence. The move and up events that let
                // the detector recognise a fling therefore keep arriving, even though onDown
                // returns false.
                return true;
            }
        });
        inflate.findViewById(R.id.bg_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public abstract void dismiss();
}
