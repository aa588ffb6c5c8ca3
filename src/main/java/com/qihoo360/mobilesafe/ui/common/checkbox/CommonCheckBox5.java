/*
 * Builds a checkable row in code: a horizontal LinearLayout holding a TextView and an ImageView,
 * with the image chosen from a six-entry drawable array. Every change to checked, enabled or
 * pressed state calls updateButton, so the image follows the latest state. Clicks flip the check
 * before the normal click handling runs.
 */
package com.qihoo360.mobilesafe.ui.common.checkbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;

/**
 * A text followed by a check image. A click toggles the check, as a CheckBox does. The six button
 * drawables are checked/unchecked pairs for the enabled, disabled and pressed states.
 */
public class CommonCheckBox5 extends LinearLayout implements Checkable {
    private final TextView textView;
    private final ImageView buttonView;
    /**
     * Six drawables indexed by state pair plus 0 for checked or 1 for unchecked; a shorter array
     * makes updateButton throw.
     */
    private Drawable[] buttonDrawables;
    private boolean checked;

    public CommonCheckBox5(Context context) {
        this(context, null);
    }

    public CommonCheckBox5(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.common_font_color_grey));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        // Right padding keeps a 6dp gap between the text and the check image.
        textView.setPadding(0, 0, DensityUtils.dpToPx(context, 6f), 0);
        addView(textView);
        buttonView = new ImageView(context);
        addView(buttonView);
        // The disabled pair uses alpha 76 of 255, about 30% opacity; the pressed pair repeats the
        // enabled one.
        setButtonDrawables(new Drawable[] {
                load(R.drawable.common_checkbox_active, 255), load(R.drawable.common_checkbox_unactive, 255),
                load(R.drawable.common_checkbox_active, 76), load(R.drawable.common_checkbox_unactive, 76),
                load(R.drawable.common_checkbox_active, 255), load(R.drawable.common_checkbox_unactive, 255)
        });
    }

    private Drawable load(int resId, int alpha) {
        // mutate gives this drawable its own state, so alpha 76 on one copy does not dim others
        // loaded from the same resource.
        Drawable d = getResources().getDrawable(resId).mutate();
        d.setAlpha(alpha);
        return d;
    }

    public void setButtonDrawables(Drawable[] drawables) {
        buttonDrawables = drawables;
        updateButton();
    }

    private void updateButton() {
        // Disabled wins over pressed: disabled and checked gives 2 + 0 = index 2, pressed and
        // unchecked gives 4 + 1 = 5.
        int pair = !isEnabled() ? 2 : isPressed() ? 4 : 0;
        buttonView.setImageDrawable(buttonDrawables[pair + (checked ? 0 : 1)]);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateButton();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        updateButton();
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means a click listener already sees the new checked
        // value.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateButton();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setCheckBoxVisibility(int visibility) {
        buttonView.setVisibility(visibility);
    }
}
