/*
 * Abstract RelativeLayout row; subclasses supply the right view and may swap the left and centre
 * views through the create hooks. The constructor adds the left view, a holder for the right view,
 * the centre and the divider, then feeds XML attributes through the public setters, so those
 * setters must cope with whatever views the hooks returned. Text setters look for a
 * CommonRowCenterDoubleLineE in the centre, while image setters cast the left view to ImageView.
 */
package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.textview.CommonRowCenterDoubleLineE;
import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;

/**
 * A list row: a left view (an icon unless createMediaView says otherwise), a centre view (title and
 * summary unless createSecondaryView says otherwise), the right view from createContentView and a
 * bottom divider. The create methods run from the constructor; the CommonListRow attributes then
 * fill the row from XML. The height is always getRestrictHeight().
 */
public abstract class CommonListRowBase extends RelativeLayout {
    protected View leftView;
    protected View centerView;
    protected View rightView;
    private final View divider;
    private int leftMargin;

    public CommonListRowBase(Context context) {
        this(context, null);
    }

    public CommonListRowBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before createMediaView and getLeftMargin run, so the margin read below is 15dp
        // unless an override changes it.
        leftMargin = DensityUtils.dpToPx(context, 15f);
        // The hooks run from the superclass constructor, before a subclass's own field
        // initialisers, so overrides must not rely on those fields.
        leftView = createMediaView();
        leftView.setId(R.id.common_ll_left);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        // Margins are copied into the params once; setLeftMargin is the only later path that
        // changes the left one.
        leftLp.leftMargin = getLeftMargin();
        leftLp.rightMargin = getLeftViewRightMargin();
        addView(leftView, leftLp);

        // The right view keeps the layout params it was made with, inside this holder.
        LinearLayout rightHolder = new LinearLayout(context);
        rightHolder.setId(R.id.common_ll_right);
        rightHolder.setGravity(Gravity.CENTER_VERTICAL);
        rightView = createContentView();
        rightHolder.addView(rightView);
        // Full row height lets the holder centre the right view vertically.
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightHolder, rightLp);

        centerView = createSecondaryView();
        centerView.setId(R.id.common_ll_middle);
        LayoutParams centerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The centre fills the space between the left view and the right holder; both ids must
        // stay set for these rules to resolve.
        centerLp.addRule(RIGHT_OF, R.id.common_ll_left);
        centerLp.addRule(LEFT_OF, R.id.common_ll_right);
        centerLp.addRule(CENTER_VERTICAL);
        addView(centerView, centerLp);

        divider = new View(context);
        divider.setBackgroundResource(R.color.common_color_bg_grey2);
        LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.common_divider_width));
        // Pinned to the bottom edge and added last, so it draws over the other children.
        dividerLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerLp);

        // Attributes are read after all views exist because the setters use them; a missing title
        // or summary gives null, which clears the title and hides the summary.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonListRow);
        Drawable icon = array.getDrawable(R.styleable.CommonListRow_left_icon);
        if (icon != null) {
            setImageDrawable(icon);
        }
        setText(array.getString(R.styleable.CommonListRow_center_title));
        setSummaryText(array.getString(R.styleable.CommonListRow_center_summary));
        // Visibility attributes default to true, so a row without them shows the left view, the
        // right view and the divider.
        setLeftVisible(array.getBoolean(R.styleable.CommonListRow_left_visible, true));
        setRightVisible(array.getBoolean(R.styleable.CommonListRow_right_visible, true));
        setDividerVisible(array.getBoolean(R.styleable.CommonListRow_divider_visible, true));
        array.recycle();
    }

    /**
     * The right view.
     */
    protected abstract View createContentView();

    /**
     * The centre view.
     */
    protected View createSecondaryView() {
        return new CommonRowCenterDoubleLineE(getContext());
    }

    /**
     * The left view.
     */
    protected View createMediaView() {
        return new ImageView(getContext());
    }

    /**
     * Subclasses override this to change the fixed row height, 64dp by default.
     */
    protected int getRestrictHeight() {
        return DensityUtils.dpToPx(getContext(), 64f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with EXACTLY getRestrictHeight(), so the parent's height
        // request and the content height are ignored; the width passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getRestrictHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * True starts the divider at getLeftPadding(), false lets it run the full width.
     */
    public void setDividerLeftPadding(boolean dividerLeftPadding) {
        ((LayoutParams) divider.getLayoutParams()).leftMargin = dividerLeftPadding ? getLeftPadding() : 0;
        // Editing the params field alone is not measured again; requestLayout applies the new
        // inset.
        divider.requestLayout();
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCenterVisible(boolean visible) {
        centerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightVisible(boolean visible) {
        // Hides the right view inside its holder; the holder itself stays in the layout.
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes enabled to the three views so a child such as a CommonCheckBox5 can switch to its
        // disabled look; the divider is left as it is.
        super.setEnabled(enabled);
        leftView.setEnabled(enabled);
        centerView.setEnabled(enabled);
        rightView.setEnabled(enabled);
    }

    /**
     * The summary of a double-line centre; null for a single-line one.
     */
    private TextView getSummaryView() {
        // Any other centre type gives null, and the summary setters then do nothing.
        return centerView instanceof CommonRowCenterDoubleLineE
                ? ((CommonRowCenterDoubleLineE) centerView).getSummaryTextView() : null;
    }

    public void setSummaryEms(int ems) {
        if (getSummaryView() != null) {
            getSummaryView().setEms(ems);
        }
    }

    public void setSummaryTextColor(int color) {
        if (getSummaryView() != null) {
            getSummaryView().setTextColor(color);
        }
    }

    public void setSummaryEllipsize(TextUtils.TruncateAt truncateAt) {
        if (getSummaryView() != null) {
            getSummaryView().setEllipsize(truncateAt);
        }
    }

    /**
     * The summary shows only while it has text.
     */
    public void setSummaryText(CharSequence text) {
        if (getSummaryView() != null) {
            getSummaryView().setText(text);
            getSummaryView().setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }

    public void setText(CharSequence text) {
        // A custom centre must be a TextView unless it is a CommonRowCenterDoubleLineE; any other
        // type fails this cast.
        TextView title = centerView instanceof CommonRowCenterDoubleLineE
                ? ((CommonRowCenterDoubleLineE) centerView).getMainTextView() : (TextView) centerView;
        title.setText(text);
    }

    public void setImageResource(int resId) {
        getImageView().setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bm) {
        getImageView().setImageBitmap(bm);
    }

    public void setImageBackgroud(Drawable drawable) {
        getImageView().setBackgroundDrawable(drawable);
    }

    public void setImageBackgroundColor(int color) {
        getImageView().setBackgroundColor(color);
    }

    public void setImageDrawable(Drawable drawable) {
        getImageView().setImageDrawable(drawable);
    }

    public ImageView getImageView() {
        // Works only while createMediaView returns an ImageView; every image setter goes through
        // this cast.
        return (ImageView) leftView;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    /**
     * The divider's left inset; the left margin unless a row says otherwise.
     */
    public int getLeftPadding() {
        // Subclasses can override this to move the divider inset apart from the left margin;
        // setDividerLeftPadding reads it at call time.
        return getLeftMargin();
    }

    public void setLeftMargin(int margin) {
        // Updates both the stored value that getLeftPadding reads and the live params; the divider
        // moves only when setDividerLeftPadding is called again.
        leftMargin = margin;
        ((LayoutParams) leftView.getLayoutParams()).leftMargin = margin;
        // Needed because the params object was changed in place.
        leftView.requestLayout();
    }

    public int getLeftViewRightMargin() {
        return DensityUtils.dpToPx(getContext(), 12f);
    }
}
