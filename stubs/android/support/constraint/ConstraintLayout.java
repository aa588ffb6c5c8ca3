// Stands in for the support library's ConstraintLayout (android.support.constraint), which is not
// served as a jar. It does only the constraints the radar markers set: a child's edges tied to the
// parent's edges (id 0) or to a sibling's id, with margins.
package android.support.constraint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {

    public ConstraintLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the parent's specs alone, so a 0dp (match-constraint)
        // child here gets zero size, unlike in the library.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams p = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left;
            if (p.leftToRight != LayoutParams.UNSET) {
                left = edge(p.leftToRight, 0, true, true) + p.leftMargin;
            } else if (p.startToStart != LayoutParams.UNSET) {
                left = edge(p.startToStart, 0, true, false) + p.leftMargin;
            } else if (p.endToEnd != LayoutParams.UNSET) {
                left = edge(p.endToEnd, width, true, true) - p.rightMargin - w;
            } else {
                left = p.leftMargin;
            }
            int top;
            if (p.topToTop != LayoutParams.UNSET && p.bottomToBottom != LayoutParams.UNSET) {
                int from = edge(p.topToTop, 0, false, false) + p.topMargin;
                int to = edge(p.bottomToBottom, height, false, true) - p.bottomMargin;
                top = from + (to - from - h) / 2;
            } else if (p.topToTop != LayoutParams.UNSET) {
                top = edge(p.topToTop, 0, false, false) + p.topMargin;
            } else if (p.bottomToBottom != LayoutParams.UNSET) {
                top = edge(p.bottomToBottom, height, false, true) - p.bottomMargin - h;
            } else {
                top = p.topMargin;
            }
            child.layout(left, top, left + w, top + h);
        }
    }

    /**
     * The parent's edge (parentEdge) for id 0, else the far (right, bottom) or near (left, top)
     * edge of the sibling with that id.
     */
    private int edge(int id, int parentEdge, boolean horizontal, boolean far) {
        if (id == LayoutParams.PARENT_ID) {
            return parentEdge;
        }
        View anchor = findViewById(id);
        if (anchor == null) {
            return parentEdge;
        }
        if (horizontal) {
            return far ? anchor.getRight() : anchor.getLeft();
        }
        return far ? anchor.getBottom() : anchor.getTop();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The new params keep only the width and height and lose any margins, so children inflated
        // from XML get no constraints; the library reads its layout_constraint attributes.
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        public int leftToRight = UNSET;
        public int startToStart = UNSET;
        public int endToEnd = UNSET;
        public int topToTop = UNSET;
        public int bottomToBottom = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
