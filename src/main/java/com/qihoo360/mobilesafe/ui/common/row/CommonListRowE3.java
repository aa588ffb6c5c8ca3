/*
 * Builds a double-line list row whose right-hand content is a CommonCheckBox5, created through
 * createContentView and driven by casting rightView. The center view is cast to
 * CommonRowCenterDoubleLineE and the left view to ImageView, so those casts throw
 * ClassCastException unless the base class's views are of those types. The checkbox starts
 * non-clickable. setCheckBoxClickable, setCheckBoxEnable and setCheckBoxOnClickListener adjust it
 * independently of the row's own enabled state.
 */
package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;
import com.qihoo360.mobilesafe.ui.common.checkbox.CommonCheckBox5;
import com.qihoo360.mobilesafe.ui.common.textview.CommonRowCenterDoubleLineE;

/**
 * 带复选框的行
 */
public class CommonListRowE3 extends CommonListRowDoubleLineBase {

    public CommonListRowE3(Context context) {
        super(context);
    }

    public CommonListRowE3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightText(CharSequence text) {
        ((CommonCheckBox5) rightView).setText(text);
    }

    public void setChecked(boolean state) {
        ((CommonCheckBox5) rightView).setChecked(state);
    }

    /**
     * With View's default behavior, attaching a listener also makes the box clickable again.
     */
    public void setCheckBoxOnClickListener(View.OnClickListener listener) {
        ((CommonCheckBox5) rightView).setOnClickListener(listener);
    }

    /**
     * Only the main line of the double-line center text gets this truncation mode; this method
     * leaves the summary line alone.
     */
    public void setCenterMainTextEllipsize(TextUtils.TruncateAt ellEllipsize) {
        ((CommonRowCenterDoubleLineE) centerView).setMainTextEllipsize(ellEllipsize);
    }

    public void setCheckBoxVisibility(int visibility) {
        ((CommonCheckBox5) rightView).setCheckBoxVisibility(visibility);
    }

    @Override
    public void setRightVisible(boolean visible) {
        super.setRightVisible(visible);
    }

    @Override
    public void setDividerVisible(boolean visible) {
        super.setDividerVisible(visible);
    }

    @Override
    public void setCenterVisible(boolean visible) {
        super.setCenterVisible(visible);
    }

    @Override
    public void setLeftVisible(boolean visible) {
        super.setLeftVisible(visible);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    @Override
    public void setSummaryText(CharSequence text) {
        super.setSummaryText(text);
    }

    @Override
    public void setDividerLeftPadding(boolean dividerLeftPadding) {
        super.setDividerLeftPadding(dividerLeftPadding);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageBackgroud(Drawable drawable) {
        super.setImageBackgroud(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setLeftMargin(int margin) {
        super.setLeftMargin(margin);
    }

    public ImageView getImageView() {
        // Casts leftView directly rather than going through the base class, so a left view that is
        // not an ImageView throws ClassCastException.
        return (ImageView) leftView;
    }

    @Override
    protected View createContentView() {
        return createCheckBox();
    }

    public void setCheckBoxClickable(boolean clickable) {
        ((CommonCheckBox5) rightView).setClickable(clickable);
    }

    /**
     * Enables only the checkbox. setEnabled on the row goes to the base class instead, so the two
     * states can differ.
     */
    public void setCheckBoxEnable(boolean enable) {
        ((CommonCheckBox5) rightView).setEnabled(enable);
    }

    protected CommonCheckBox5 createCheckBox() {
        CommonCheckBox5 commonCheckBox = new CommonCheckBox5(getContext());
        // Wrapped width and full row height, with 18dp right padding inside the box to keep it off
        // the row edge.
        commonCheckBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        commonCheckBox.setPadding(0, 0, DensityUtils.dpToPx(getContext(), 18f), 0);
        // 防止默认的点击事件生效
        commonCheckBox.setOnClickListener(null);
        // View.setOnClickListener makes the view clickable even for a null listener, so
        // setClickable(false) must come after it.
        commonCheckBox.setClickable(false);
        return commonCheckBox;
    }

    @Override
    public int getLeftPadding() {
        return super.getLeftPadding();
    }

    @Override
    public int getLeftMargin() {
        return super.getLeftMargin();
    }
}
