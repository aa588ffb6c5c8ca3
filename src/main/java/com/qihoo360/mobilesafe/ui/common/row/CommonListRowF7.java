/*
 * Builds a single-line list row with a CommonRowRightLoadingText on the right, which shows text or
 * a loading state through rightView casts. It overrides the base layout hooks to use a 16dp left
 * margin, a 30dp gap after the left view and a 56dp restricted height. Left padding stays as in
 * CommonListRowLoadingBase. Both constructors hide the divider after the base constructor runs.
 */
package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;
import com.qihoo360.mobilesafe.ui.common.textview.CommonRowRightLoadingText;

/**
 * 右带文字标的单行
 */
public class CommonListRowF7 extends CommonListRowLoadingBase {

    public CommonListRowF7(Context context) {
        super(context);
        // Runs after super, so it overrides whatever divider visibility the base set. Call
        // setDividerVisible(true) after construction to show the divider.
        setDividerVisible(false);
    }

    public CommonListRowF7(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerVisible(false);
    }

    protected CommonRowRightLoadingText createRightLoadingText() {
        CommonRowRightLoadingText textView = new CommonRowRightLoadingText(getContext());
        // RelativeLayout rules such as CENTER_IN_PARENT only apply when the parent that hosts this
        // view is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 18f);
        textView.setLayoutParams(params);
        // The default color comes from the common dark font resource. getColor resolves it once at
        // creation, so a later theme change does not update it.
        textView.setTextColor(getResources().getColor(R.color.common_font_color_dark));
        return textView;
    }

    @Override
    public int getLeftMargin() {
        // Fixed at 16dp instead of the base value, unlike getLeftPadding, which defers to the
        // base.
        return DensityUtils.dpToPx(getContext(), 16f);
    }

    @Override
    public int getLeftPadding() {
        return super.getLeftPadding();
    }

    @Override
    public int getLeftViewRightMargin() {
        return DensityUtils.dpToPx(getContext(), 30f);
    }

    @Override
    protected int getRestrictHeight() {
        return DensityUtils.dpToPx(getContext(), 56f);
    }

    /**
     * Casts rightView, so it throws ClassCastException if createContentView is overridden to
     * return anything other than a CommonRowRightLoadingText.
     */
    public void setLoading(boolean loading) {
        ((CommonRowRightLoadingText) rightView).setLoading(loading);
    }

    public void setRightText(CharSequence text) {
        ((CommonRowRightLoadingText) rightView).setText(text);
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
    public void setImageBackgroundColor(int color) {
        super.setImageBackgroundColor(color);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    protected View createContentView() {
        return createRightLoadingText();
    }
}
