package com.qihoo360.mobilesafe.ui.common.util;

import android.content.Context;

/**
 * dp to px. The utils package's dpToPx reaches this conversion.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
