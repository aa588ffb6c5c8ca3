/*
 * A package-private LinearLayout base for the divider views in this package; both constructors
 * only pass their arguments through.
 */
package com.qihoo360.mobilesafe.ui.common.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 分割线
 */
class BaseDividerLayout extends LinearLayout {

    public BaseDividerLayout(Context context) {
        super(context);
    }

    public BaseDividerLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
