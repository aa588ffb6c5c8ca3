/*
 * A dark, single-line title with a down-arrow drawable to the right of the text, 6 dp apart; the
 * constructor sets the arrow once and the class never changes it.
 */
package com.qihoo360.mobilesafe.ui.common.textview;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;

/**
 * A single-line row title followed by a down arrow.
 */
public class CommonRowUpDownArrowText extends TextView {

    public CommonRowUpDownArrowText(Context context) {
        super(context);
        setTextColor(getResources().getColor(R.color.common_font_color_dark));
        // Pixel units, because getDimension has already scaled the size for density.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_d));
        setSingleLine();
        setCompoundDrawablePadding(DensityUtils.dpToPx(context, 6f));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_list_arrow_down_normal, 0);
    }
}
