/*
 * Builds a list row whose right-hand content is a CommonSwitch, supplied through the
 * createContentView hook of CommonListRowBase. The switch starts non-clickable, so it only shows
 * state until a caller attaches a listener with setOnCheckedClickListener. Every right-side setter
 * casts rightView to CommonSwitch. A subclass that overrides createSwitch must therefore still
 * return a CommonSwitch, or those casts throw ClassCastException. The remaining overrides pass
 * straight through to the base class and add no behavior.
 */
package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.ui.common.gadget.CommonSwitch;

/**
 * 普通行 左图标 中标题 带描述 + switch 开关
 */
public class CommonListRowB6 extends CommonListRowBase {

    public CommonListRowB6(Context context) {
        this(context, null);
    }

    public CommonListRowB6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView() {
        return createSwitch();
    }

    public void setStyle(CommonSwitch.SwitchStyle style) {
        ((CommonSwitch) rightView).setStyle(style);
    }

    /**
     * 获得switch实例
     */
    protected CommonSwitch createSwitch() {
        CommonSwitch commonSwitch = new CommonSwitch(getContext());
        // 防止默认的点击事件生效
        commonSwitch.setOnClickListener(null);
        // View.setOnClickListener makes a view clickable even when it is given null, so clickable
        // has to be turned off after that call. Swapping these two lines would leave the switch
        // clickable.
        commonSwitch.setClickable(false);
        return commonSwitch;
    }

    /**
     * Both overloads write to the switch's own label, not to the row title set by setText.
     */
    public void setRightText(CharSequence text) {
        ((CommonSwitch) rightView).setText(text);
    }

    public void setRightText(@StringRes int resId) {
        ((CommonSwitch) rightView).setText(resId);
    }

    public void setChecked(boolean checked) {
        ((CommonSwitch) rightView).setChecked(checked);
    }

    /**
     * Under View's default behavior, attaching a listener turns clickable back on and undoes the
     * setClickable(false) from createSwitch, so after this call the switch handles its own taps.
     */
    public void setOnCheckedClickListener(View.OnClickListener listener) {
        ((CommonSwitch) rightView).setOnClickListener(listener);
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
    public void setCenterVisible(boolean visible) {
        super.setCenterVisible(visible);
    }

    @Override
    public void setLeftVisible(boolean visible) {
        super.setLeftVisible(visible);
    }

    @Override
    public void setRightVisible(boolean visible) {
        super.setRightVisible(visible);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setSummaryEms(int ems) {
        super.setSummaryEms(ems);
    }

    @Override
    public void setSummaryTextColor(int color) {
        super.setSummaryTextColor(color);
    }

    @Override
    public void setSummaryEllipsize(TextUtils.TruncateAt truncateAt) {
        super.setSummaryEllipsize(truncateAt);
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
    public ImageView getImageView() {
        return super.getImageView();
    }

    @Override
    public int getLeftMargin() {
        // Returns the base row's left margin unchanged; unlike CommonListRowF7 and
        // CommonListRowH1, this row keeps the default.
        return super.getLeftMargin();
    }

    @Override
    public int getLeftPadding() {
        return super.getLeftPadding();
    }
}
