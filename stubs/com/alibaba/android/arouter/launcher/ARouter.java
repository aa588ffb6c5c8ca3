// Stand-in for the router's init (ARouter is served as an AAR only); no route is used by the app,
// so it only logs.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.util.Log;

public final class ARouter {
    public static void init(Application application) {
        Log.d("ARouter", "init " + application.getPackageName());
    }
}
