package com.qihoo360.mobilesafe.ui.common.utils;

import android.content.Context;

/**
 * getTitleFromAttrs is inherited from the util package's CommonUtils.
 */
public class CommonUtils extends com.qihoo360.mobilesafe.ui.common.util.CommonUtils {

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
