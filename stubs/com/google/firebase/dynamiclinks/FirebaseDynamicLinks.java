// Stand-in for Firebase Dynamic Links, with no link service: a dynamic link carries its deep link in
// the "link" query parameter, which is resolved locally; any other intent has no dynamic link (null).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String link = null;
        try {
            link = data == null ? null : data.getQueryParameter("link");
        } catch (UnsupportedOperationException notHierarchical) {
            return Task.forFailure(notHierarchical);
        }
        return Task.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
