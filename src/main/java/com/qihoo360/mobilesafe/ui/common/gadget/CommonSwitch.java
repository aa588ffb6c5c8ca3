/*
 * Turns the base check box into a toggle switch by giving it six drawables from a style, loaded in
 * the enum's order. The third drawable is made partly transparent before all six are passed on.
 * The constructor applies SWITCH1, the only style defined.
 */
package com.qihoo360.mobilesafe.ui.common.gadget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.checkbox.CommonCheckBox5;

/**
 * 管家开关
 */
public class CommonSwitch extends CommonCheckBox5 {
    public enum SwitchStyle {
        SWITCH1(new int[] {
                R.drawable.common_switch1_on,
                R.drawable.common_switch1_off,

                R.drawable.common_switch1_on, R.drawable.common_switch1_off,

                R.drawable.common_switch1_on, R.drawable.common_switch1_off
        });

        /**
         * Resource ids in the order setButtonDrawables receives them. setStyle loads every entry.
         */
        int[] drawableIds;

        SwitchStyle(int[] drawableIds) {
            this.drawableIds = drawableIds;
        }
    }

    public CommonSwitch(Context context) {
        this(context, null);
    }

    public CommonSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(SwitchStyle.SWITCH1);
    }

    public void setStyle(SwitchStyle style) {
        // A style must have at least three ids, because index 2 is read below.
        int size = style.drawableIds.length;
        Drawable[] ds = new Drawable[size];
        for (int i = 0; i < size; i++) {
            ds[i] = getResources().getDrawable(style.drawableIds[i]);
        }

        // mutate gives this drawable its own state, so setting its alpha to 76 of 255 (about 30%)
        // does not change other drawables loaded from the same resource.
        Drawable d = ds[2].mutate();
        d.setAlpha(76);
        setButtonDrawables(ds);
    }
}
