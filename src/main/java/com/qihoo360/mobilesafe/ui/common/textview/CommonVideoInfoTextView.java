/*
 * Extends the two-line centre with a third grey line for a second summary, visible from the start,
 * and gives the title 4 dp of padding before a warning icon that can sit at its right end.
 */
package com.qihoo360.mobilesafe.ui.common.textview;

import android.content.Context;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;

/**
 * A video row's centre: the title (with an optional mark after it) and two summaries.
 */
public class CommonVideoInfoTextView extends CommonRowCenterDoubleLineE {
    private final TextView summary2;

    public CommonVideoInfoTextView(Context context) {
        super(context);
        getMainTextView().setCompoundDrawablePadding(DensityUtils.dpToPx(context, 4f));
        summary2 = createText(context, R.color.common_font_color_grey, R.dimen.common_font_size_f);
        addView(summary2);
    }

    public void setTitle(CharSequence title) {
        getMainTextView().setText(title);
    }

    /**
     * Null drawables clear the mark; the icon is loaded again each time it is shown.
     */
    public void setMarkVisible(boolean visible) {
        getMainTextView().setCompoundDrawablesWithIntrinsicBounds(null, null,
                visible ? getResources().getDrawable(R.drawable.common_icon_warn) : null, null);
    }

    /**
     * The base hides this line at first; setting it shows the line, and it stays shown even if
     * later set to empty text.
     */
    public void setSummary1(CharSequence summary) {
        getSummaryTextView().setText(summary);
        getSummaryTextView().setVisibility(VISIBLE);
    }

    public void setSummary2(CharSequence summary) {
        summary2.setText(summary);
    }
}
