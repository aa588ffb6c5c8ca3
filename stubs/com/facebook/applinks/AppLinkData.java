// Stand-in for Facebook's deferred app links, with no Facebook service: the deferred link of an
// install is whatever the preference file "com.facebook.applinks" holds under "deferred_target_uri".
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        String uri = context.getSharedPreferences("com.facebook.applinks", Context.MODE_PRIVATE)
                .getString("deferred_target_uri", null);
        handler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(Uri.parse(uri)));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
