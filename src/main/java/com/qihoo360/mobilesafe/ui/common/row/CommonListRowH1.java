/*
 * Builds a taller list row from three parts: a CommonVideoView on the left from createMediaView, a
 * CommonVideoInfoTextView with a title, a mark and two summaries from createSecondaryView, and a
 * CommonCheckBox5 on the right from createContentView. Setters reach these parts by casting
 * leftView, centerView and rightView to those types. Overriding a factory with a different type
 * therefore makes the matching setters throw ClassCastException. Layout hooks report a 96dp
 * restricted height and a 9dp left margin and padding, converted with CommonUtils.dpToPx. The
 * checkbox starts non-clickable.
 */
package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.ui.common.utils.CommonUtils;
import com.qihoo360.mobilesafe.ui.common.checkbox.CommonCheckBox5;
import com.qihoo360.mobilesafe.ui.common.other.CommonVideoView;
import com.qihoo360.mobilesafe.ui.common.textview.CommonVideoInfoTextView;

/**
 * 一个左边是带缩略图, 中间带一个 mark 和 两个标题的行.
 * 右边是复选框
 */
public class CommonListRowH1 extends CommonListRowVideoBase {

    public CommonListRowH1(Context context) {
        super(context);
    }

    public CommonListRowH1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRestrictHeight() {
        return CommonUtils.dpToPx(getContext(), 96f);
    }

    @Override
    public int getLeftMargin() {
        return CommonUtils.dpToPx(getContext(), 9f);
    }

    @Override
    public int getLeftPadding() {
        return CommonUtils.dpToPx(getContext(), 9f);
    }

    protected CommonVideoView createVideoView() {
        return new CommonVideoView(getContext());
    }

    protected CommonVideoInfoTextView createVideoInfoView() {
        return new CommonVideoInfoTextView(getContext());
    }

    @Override
    protected View createSecondaryView() {
        return createVideoInfoView();
    }

    @Override
    protected View createMediaView() {
        return createVideoView();
    }

    @Override
    protected View createContentView() {
        return createCheckBox();
    }

    protected CommonCheckBox5 createCheckBox() {
        CommonCheckBox5 commonCheckBox = new CommonCheckBox5(getContext());
        commonCheckBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Wrapped width and full row height with 18dp inner right padding, matching the checkbox
        // rows in CommonListRowC3 and CommonListRowE3.
        commonCheckBox.setPadding(0, 0, CommonUtils.dpToPx(getContext(), 18f), 0);
        // 防止默认的点击事件生效
        commonCheckBox.setOnClickListener(null);
        // View.setOnClickListener marks a view clickable even for null, so clickable is turned off
        // only after that call.
        commonCheckBox.setClickable(false);
        return commonCheckBox;
    }

    /**
     * The tag is stored on the checkbox view. Under View's default click dispatch, a listener set
     * with setCheckBoxOnclickListener can read it from the View it receives.
     */
    public void setCheckedTag(Object tag) {
        ((CommonCheckBox5) rightView).setTag(tag);
    }

    /**
     * Routes to the video view's icon instead of a plain image view; getImageView below likewise
     * returns the ImageView inside CommonVideoView.
     */
    public void setImageDrawable(Drawable icon) {
        ((CommonVideoView) leftView).setVideoIcon(icon);
    }

    public void setTrimed(boolean trimed) {
        ((CommonVideoView) leftView).setTrimed(trimed);
    }

    public ImageView getImageView() {
        return ((CommonVideoView) leftView).getImageView();
    }

    public void setImageViewOnclickListener(OnClickListener listener) {
        ((CommonVideoView) leftView).setVideoViewOnclickListener(listener);
    }

    public void setTitle(CharSequence title) {
        ((CommonVideoInfoTextView) centerView).setTitle(title);
    }

    public void setMarkVisible(boolean visible) {
        ((CommonVideoInfoTextView) centerView).setMarkVisible(visible);
    }

    public void setSummary1(CharSequence summary) {
        ((CommonVideoInfoTextView) centerView).setSummary1(summary);
    }

    public void setSummary2(CharSequence summary) {
        ((CommonVideoInfoTextView) centerView).setSummary2(summary);
    }

    public void setRightText(CharSequence text) {
        ((CommonCheckBox5) rightView).setText(text);
    }

    public void setRightTextColor(int color) {
        ((CommonCheckBox5) rightView).setTextColor(color);
    }

    /**
     * Maps true to VISIBLE and false to GONE; INVISIBLE cannot be requested through this method.
     */
    public void setCheckBoxVisible(boolean visible) {
        ((CommonCheckBox5) rightView).setCheckBoxVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Under View's default behavior, attaching a listener makes the box clickable again, reversing
     * what createCheckBox set.
     */
    public void setCheckBoxOnclickListener(View.OnClickListener listener) {
        ((CommonCheckBox5) rightView).setOnClickListener(listener);
    }

    public void setChecked(boolean state) {
        ((CommonCheckBox5) rightView).setChecked(state);
    }

    @Override
    public void setCenterVisible(boolean visible) {
        super.setCenterVisible(visible);
    }

    @Override
    public void setDividerLeftPadding(boolean dividerLeftPadding) {
        super.setDividerLeftPadding(dividerLeftPadding);
    }

    @Override
    public void setDividerVisible(boolean visible) {
        super.setDividerVisible(visible);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setLeftVisible(boolean visible) {
        super.setLeftVisible(visible);
    }

    @Override
    public void setRightVisible(boolean visible) {
        super.setRightVisible(visible);
    }
}
