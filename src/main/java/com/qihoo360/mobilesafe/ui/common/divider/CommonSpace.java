/*
 * Builds a grey band that separates sections, with one-pixel lines along its top and bottom edges,
 * an optional caption and an optional bottom-aligned drawable, all read from the sysopti_pref
 * attributes. The constructor reads those attributes once and settles on spaceHeight. On every
 * layout pass, onMeasure uses that value to choose between a one-pixel divider mode and a taller
 * spacer mode, and sets the bottom line and background to match. Calling setSpaceColor stops
 * onMeasure from replacing the background.
 */
package com.qihoo360.mobilesafe.ui.common.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.util.CommonUtils;

public final class CommonSpace extends RelativeLayout {
    private final View topLine;
    private final View bottomLine;
    private View bottomImage;
    /**
     * Becomes true on the first setSpaceColor call and never resets, so from then on the
     * mode-based background swap in onMeasure is skipped.
     */
    private boolean spaceColorSet;
    /**
     * The bottom line's visibility as set by the attribute; onMeasure combines it with the current
     * mode.
     */
    private boolean bottomLineVisible;

    /**
     * Height in pixels, where 1 means divider mode. A caption raises it to 36dp, and a positive
     * space_height attribute overrides both.
     */
    private int spaceHeight = 1;

    public CommonSpace(Context context) {
        this(context, null);
    }

    public CommonSpace(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.color.common_color_bg_grey);

        topLine = createLine();
        // Both edge lines are one pixel tall and span the full width. In spacer mode onMeasure
        // adds 2 to spaceHeight, so a 72-pixel space measures 74.
        RelativeLayout.LayoutParams topLineLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        topLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(topLine, topLineLayoutParams);

        bottomLine = createLine();
        RelativeLayout.LayoutParams bottomLineLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        bottomLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomLine, bottomLineLayoutParams);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.sysopti_pref);

        // Only the top line is indented, because the bottom line's left and right margins are
        // passed as 0.
        int leftMargin = array.getDimensionPixelOffset(R.styleable.sysopti_pref_left_margin, 0);
        setMargins(leftMargin, 0, 0, 0);

        // The image is added after both lines, so it draws over the bottom line.
        setBottomImage(array);

        String title = array.getString(R.styleable.sysopti_pref_title);
        // With a missing or empty title no caption view is created, and spaceHeight stays 1 unless
        // an attribute changes it.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setContentDescription(title);
            titleView.setTextColor(getResources().getColor(R.color.common_font_color_grey));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.common_font_size_f));
            titleView.setPadding(CommonUtils.dip2px(context, 15.0f), 0, 0, 0);
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(titleView, titleLayoutParams);
            spaceHeight = CommonUtils.dip2px(context, 36.0f);
        }

        // A positive space_height wins over both the default of 1 and the 36dp caption height. A
        // value of 0 or less is ignored.
        int attrHeight = array.getDimensionPixelOffset(R.styleable.sysopti_pref_space_height, 0);
        if (attrHeight > 0) {
            spaceHeight = attrHeight;
        }
        setSpaceHeight(spaceHeight);

        boolean topDividerVisible = array.getBoolean(R.styleable.sysopti_pref_space_top_visible, true);
        bottomLineVisible = array.getBoolean(R.styleable.sysopti_pref_space_bottom_visible, true);
        // onMeasure sets this visibility again on every pass; here only bottomLineVisible is
        // stored for that.
        bottomLine.setVisibility(bottomLineVisible ? View.VISIBLE : View.GONE);
        topLine.setVisibility(topDividerVisible ? View.VISIBLE : View.GONE);
        // The styled attributes are released only after every value above has been read.
        array.recycle();
    }

    /**
     * The first pair sets the top line's left and right margins, and the second pair sets the
     * bottom line's. requestLayout is called on each line so the new margins take effect.
     */
    public void setMargins(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams)topLine
                .getLayoutParams();
        RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams)bottomLine
                .getLayoutParams();
        topLp.leftMargin = topLeft;
        topLp.rightMargin = topRight;
        bottomLp.leftMargin = bottomLeft;
        bottomLp.rightMargin = bottomRight;
        topLine.requestLayout();
        bottomLine.requestLayout();
    }

    /**
     * Does nothing when no icon attribute is set. Each call that finds one adds a new full-width
     * view aligned to the bottom, and any view added earlier stays in place.
     */
    public void setBottomImage(TypedArray array) {
        Drawable drawable = array.getDrawable(R.styleable.sysopti_pref_icon);
        if (drawable != null) {
            bottomImage = new View(getContext());
            bottomImage.setBackgroundDrawable(drawable);
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(bottomImage, imageLayoutParams);
        }
    }

    public void setSpaceColor(int color) {
        spaceColorSet = true;
        setBackgroundColor(color);
    }

    public void setDividerColor(int color) {
        topLine.setBackgroundColor(color);
        bottomLine.setBackgroundColor(color);
    }

    /**
     * Any value is accepted, and passing 1 switches to divider mode. Returns this so calls can be
     * chained.
     */
    public CommonSpace setSpaceHeight(int newHeight) {
        spaceHeight = newHeight;
        requestLayout();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In divider mode the bottom line is hidden; a larger height shows it again unless
        // space_bottom_visible hid it.
        bottomLine.setVisibility(1 != spaceHeight && bottomLineVisible ? View.VISIBLE : View.GONE);

        // A color set through setSpaceColor is kept; otherwise the mode picks the grey.
        if (!spaceColorSet) {
            setBackgroundResource(1 == spaceHeight ? R.color.common_color_bg_grey2
                    : R.color.common_color_bg_grey);
        }
        // The parent's height spec is ignored. A spaceHeight of 1 measures exactly 1 pixel, and a
        // 36dp space at density 2 (72 pixels) measures exactly 74.
        int measureSpec = MeasureSpec.makeMeasureSpec(
                (1 == spaceHeight) ? spaceHeight : spaceHeight + 2,
                MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    /**
     * Each line starts with the same grey that divider mode uses for the background;
     * setDividerColor recolours both lines.
     */
    private View createLine() {
        View line = new View(getContext());
        line.setBackgroundResource(R.color.common_color_bg_grey2);
        return line;
    }
}
