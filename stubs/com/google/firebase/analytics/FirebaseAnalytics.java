// Stand-in for Firebase Analytics: a plain stand-in, no analytics service; it logs the user id.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        Log.d("FirebaseAnalytics", "user id " + userId);
    }
}
