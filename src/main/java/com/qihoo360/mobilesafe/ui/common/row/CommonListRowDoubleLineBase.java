/*
 * Adds nothing to CommonListRowBase; both constructors pass the context, and the XML attributes
 * when inflated, straight to the base.
 */
package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the rows with a double-line centre.
 */
public abstract class CommonListRowDoubleLineBase extends CommonListRowBase {

    public CommonListRowDoubleLineBase(Context context) {
        super(context);
    }

    public CommonListRowDoubleLineBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
