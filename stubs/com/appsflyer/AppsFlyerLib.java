// Stand-in for the AppsFlyer attribution SDK: a plain stand-in with no attribution service. It keeps
// what it is given and logs the start; no conversion data ever arrives.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void startTracking(Application application) {
        Log.d("AppsFlyerLib", "startTracking user=" + customerUserId + " listener=" + (listener != null));
    }
}
