// Stand-in for the obfuscated router's init; no route is used by the app, so it only logs.
package com.alibaba.android.arouter.e;

import android.app.Application;
import android.util.Log;

public final class a_2 {
    public static void a(Application application) {
        Log.d("ARouter", "init " + application.getPackageName());
    }
}
