package com.qihoo360.mobilesafe.ui.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.qihoo360.mobilesafe.common.R;

/**
 * dip2px is inherited from DensityUtils.
 */
public class CommonUtils extends DensityUtils {

    /**
     * The sysopti_pref title attribute, or null when the XML gives none.
     */
    public static String getTitleFromAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.sysopti_pref);
        String title = array.getString(R.styleable.sysopti_pref_title);
        array.recycle();
        return title;
    }
}
