/*
 * Scroll view that serves as an animation surface: it handles no touch events, flings at a quarter
 * of the given speed, and can cap its measured height. The guide view sets the cap with setHeight
 * and moves it only through scroll calls.
 */
package com.dornezo.permission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.Scroller;

public class PermissionScrollView extends ScrollView {

    private Scroller scroller;

    private int fixedHeight;

    public PermissionScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public PermissionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public void fling(int velocityY) {
        int N = 4;
        // Example: a fling at 4000 px/s becomes 1000 px/s.
        super.fling(velocityY / N);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false means neither this view nor its children handle any touch; the event
        // goes back to the parent.
        return false;
    }

    @Override
    public void computeScroll() {
        // Applies the internal Scroller's position while it is still moving and redraws until it
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedHeight != 0) {
            // AT_MOST lets the view be shorter than fixedHeight but never taller. A value of 0
            // means no cap.
            int newHeightSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Triggers a new measure pass, so the cap applies from the next layout; passing 0 removes the
     * cap.
     */
    public void setHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
        requestLayout();
    }
}
