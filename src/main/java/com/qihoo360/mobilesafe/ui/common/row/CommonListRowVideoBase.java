package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the rows with a video thumbnail on the left.
 */
public abstract class CommonListRowVideoBase extends CommonListRowBase {

    public CommonListRowVideoBase(Context context) {
        super(context);
    }

    public CommonListRowVideoBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
