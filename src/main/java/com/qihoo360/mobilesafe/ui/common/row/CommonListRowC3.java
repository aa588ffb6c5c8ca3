/*
 * Builds a list row whose right-hand content is a CommonLoadingCheckBox and whose secondary view
 * is a CommonRowUpDownArrowText, both supplied through factory hooks of CommonListRowCheckBase.
 * The checkbox is created non-clickable and stretched to the row height. Its loading state, text,
 * tag, visibility and click handling are all reached by casting rightView. getRestrictHeight
 * reports 56dp as the row's restricted height. Subclasses that override createCheckBox must still
 * return a CommonLoadingCheckBox, since every right-side setter depends on that cast.
 */
package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;
import com.qihoo360.mobilesafe.ui.common.other.CommonLoadingCheckBox;
import com.qihoo360.mobilesafe.ui.common.textview.CommonRowUpDownArrowText;

public class CommonListRowC3 extends CommonListRowCheckBase {

    public CommonListRowC3(Context context) {
        super(context);
    }

    public CommonListRowC3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CommonRowUpDownArrowText createUpDownArrowText() {
        return new CommonRowUpDownArrowText(getContext());
    }

    protected CommonLoadingCheckBox createCheckBox() {
        CommonLoadingCheckBox commonLoadingCheckBox = new CommonLoadingCheckBox(getContext());
        // Wrapped width with full parent height makes the checkbox's bounds span the whole row
        // height, and the 18dp right padding keeps its content off the row edge.
        commonLoadingCheckBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        commonLoadingCheckBox.setPadding(0, 0, DensityUtils.dpToPx(getContext(), 18f), 0);
        // 防止默认的点击事件生效
        commonLoadingCheckBox.setOnClickListener(null);
        // setOnClickListener marks a view clickable even for a null listener, so this call must
        // come after it.
        commonLoadingCheckBox.setClickable(false);
        return commonLoadingCheckBox;
    }

    public void setRightTextColor(int color) {
        ((CommonLoadingCheckBox) rightView).setTextColor(color);
    }

    /**
     * The listener is attached after setCheckClickable(false). With View's default
     * setOnClickListener, attaching it also makes the box clickable again, reversing what
     * createCheckBox set.
     */
    public void setCheckBoxOnClickListener(View.OnClickListener listener) {
        ((CommonLoadingCheckBox) rightView).setCheckClickable(false);
        ((CommonLoadingCheckBox) rightView).setOnClickListener(listener);
    }

    public void setCheckBoxVisibility(int visibility) {
        ((CommonLoadingCheckBox) rightView).setCheckBoxVisibility(visibility);
    }

    /**
     * Passing true reverses the setClickable(false) applied in createCheckBox.
     */
    public void setCheckBoxClickable(boolean clickable) {
        ((CommonLoadingCheckBox) rightView).setClickable(clickable);
    }

    public void setChecked(boolean state) {
        ((CommonLoadingCheckBox) rightView).setChecked(state);
    }

    /**
     * The tag lives on the checkbox view, not on the row, so getCheckBoxTag reads it back while
     * the row's own getTag stays separate.
     */
    public void setCheckBoxTag(Object tag) {
        ((CommonLoadingCheckBox) rightView).setTag(tag);
    }

    public Object getCheckBoxTag() {
        return ((CommonLoadingCheckBox) rightView).getTag();
    }

    public void setLoading(boolean loading) {
        ((CommonLoadingCheckBox) rightView).setLoading(loading);
    }

    public void setRightText(CharSequence text) {
        ((CommonLoadingCheckBox) rightView).setText(text);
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
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public ImageView getImageView() {
        return super.getImageView();
    }

    @Override
    protected View createContentView() {
        return createCheckBox();
    }

    @Override
    protected View createSecondaryView() {
        // The arrow text is built through createUpDownArrowText, so a subclass can override that
        // method to supply a differently configured instance.
        return createUpDownArrowText();
    }

    @Override
    protected int getRestrictHeight() {
        return DensityUtils.dpToPx(getContext(), 56f);
    }

    @Override
    public int getLeftMargin() {
        return super.getLeftMargin();
    }

    @Override
    public int getLeftPadding() {
        return super.getLeftPadding();
    }
}
