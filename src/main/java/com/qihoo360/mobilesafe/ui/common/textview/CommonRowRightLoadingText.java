/*
 * A right-hand row text sized from the common f font size, with 6 dp kept between the text and its
 * left drawable.
 */
package com.qihoo360.mobilesafe.ui.common.textview;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;

/**
 * A row's right text, with a loading icon before it while loading.
 */
public class CommonRowRightLoadingText extends TextView {

    public CommonRowRightLoadingText(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        setCompoundDrawablePadding(DensityUtils.dpToPx(context, 6f));
    }

    /**
     * Puts the loading icon on the left while loading; resource id 0 clears that slot, so passing
     * false leaves the plain text.
     */
    public void setLoading(boolean loading) {
        setCompoundDrawablesWithIntrinsicBounds(loading ? R.drawable.common_v5_loading_icon : 0, 0, 0, 0);
    }
}
