/*
 * Draws one grey line as the only child of a LinearLayout. The line's thickness comes from a
 * shared dimension resource, and it is stretched across the parent along the layout's orientation.
 */
package com.qihoo360.mobilesafe.ui.common.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe.common.R;

/**
 * 普通分割线
 */
public class CommonDivider1 extends BaseDividerLayout {

    public CommonDivider1(Context context, AttributeSet attr) {
        super(context, attr);
        buildDivider();
    }

    public CommonDivider1(Context context) {
        super(context);
        buildDivider();
    }

    /**
     * Clears existing children first, so calling this again still leaves exactly one line.
     * Orientation is read here, so the XML value set by the super constructor decides the line's
     * direction.
     */
    protected void buildDivider() {
        removeAllViews();
        int orientation = getOrientation();
        // The cast truncates the dimension to whole pixels.
        int height = (int)getResources().getDimension(R.dimen.common_divider_width);
        LayoutParams lp = null;

        // Horizontal gives a full-width line that is as tall as the dimension. Vertical gives a
        // full-height line that is as wide as it.
        if (orientation == LinearLayout.HORIZONTAL) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        } else if (orientation == LinearLayout.VERTICAL) {
            lp = new LayoutParams(height, LayoutParams.MATCH_PARENT);
        }

        View line = new View(getContext());
        int colorId = R.color.common_color_bg_grey2;
        line.setBackgroundColor(getResources().getColor(colorId));
        line.setLayoutParams(lp);
        addView(line);
    }
}
