// Stand-in for the Bugly crash reporter: a plain stand-in with no crash service; it logs its init.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.d("CrashReport", "initCrashReport " + context.getPackageName());
    }
}
