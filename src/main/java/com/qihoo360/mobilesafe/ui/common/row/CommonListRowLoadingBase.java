package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the rows with a loading text on the right.
 */
public abstract class CommonListRowLoadingBase extends CommonListRowBase {

    public CommonListRowLoadingBase(Context context) {
        super(context);
    }

    public CommonListRowLoadingBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
