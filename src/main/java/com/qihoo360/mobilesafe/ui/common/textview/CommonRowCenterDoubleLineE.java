/*
 * Builds a vertical two-line text block: a dark main line above a smaller grey summary line that
 * starts GONE, so it takes no space until shown. Both lines come from createText, which subclasses
 * reuse to add more lines in the same style, and callers reach the lines through the getters to
 * set their text.
 */
package com.qihoo360.mobilesafe.ui.common.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;

/**
 * A row's centre: a main text and, below it, a summary that shows once it has text.
 */
public class CommonRowCenterDoubleLineE extends LinearLayout {
    private final TextView mainText;
    private final TextView summaryText;

    public CommonRowCenterDoubleLineE(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mainText = createText(context, R.color.common_font_color_dark, R.dimen.common_font_size_d);
        addView(mainText);
        summaryText = createText(context, R.color.common_font_color_grey, R.dimen.common_font_size_f);
        summaryText.setVisibility(GONE);
        addView(summaryText);
    }

    /**
     * Sets the size in raw pixels because getDimension has already scaled the resource for
     * density, so the scaling happens once; each line stays single and ends in an ellipsis when
     * cut.
     */
    static TextView createText(Context context, int colorId, int sizeId) {
        TextView text = new TextView(context);
        text.setTextColor(context.getResources().getColor(colorId));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeId));
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        return text;
    }

    public TextView getMainTextView() {
        return mainText;
    }

    public TextView getSummaryTextView() {
        return summaryText;
    }

    public void setMainTextEllipsize(TextUtils.TruncateAt ellipsize) {
        mainText.setEllipsize(ellipsize);
    }
}
