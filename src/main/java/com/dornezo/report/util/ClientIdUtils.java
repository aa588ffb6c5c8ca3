package com.dornezo.report.util;

import android.content.Context;

/**
 * The install id under the name the config server uses.
 */
public class ClientIdUtils extends UserIdUtil {
    public static String getClientId(Context context) {
        return getUserId(context);
    }
}
