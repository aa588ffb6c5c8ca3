/*
 * Delegates the dp-to-pixel conversion to the util package's dip2px, which rounds to the nearest
 * pixel.
 */
package com.qihoo360.mobilesafe.ui.common.utils;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dpValue) {
        return com.qihoo360.mobilesafe.ui.common.util.DensityUtils.dip2px(context, dpValue);
    }
}
