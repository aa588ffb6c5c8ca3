package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.mobilesafe.ui.common.textview.CommonRowUpDownArrowText;

/**
 * Base of the rows with a check box on the right and an up/down arrow title.
 */
public abstract class CommonListRowCheckBase extends CommonListRowBase {

    public CommonListRowCheckBase(Context context) {
        super(context);
    }

    public CommonListRowCheckBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected CommonRowUpDownArrowText createUpDownArrowText() {
        return new CommonRowUpDownArrowText(getContext());
    }

    @Override
    protected View createSecondaryView() {
        return createUpDownArrowText();
    }
}
