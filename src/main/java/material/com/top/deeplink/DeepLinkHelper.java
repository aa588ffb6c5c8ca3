/*
 * Reports where an incoming intent came from. The raw data string is reported at once; Firebase
 * Dynamic Links then resolves the intent asynchronously, and the resolved link, or else the plain
 * intent data, is parsed for cid and platform and reported together with the full link text.
 * Firebase is initialized here first so that FirebaseDynamicLinks.getInstance can succeed.
 */
package material.com.top.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dornezo.report.ReportManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import material.com.top.app.BigFootApplication;

public class DeepLinkHelper {
    public static void handleDeepLink(final Intent intent) {
        // The intent must not be null; a null data string from an intent without data is passed on
        // unchanged.
        ReportManager.reportDeepLinkUrl(intent.getDataString());
        // The application's own Firebase init runs only after its async process-name lookup, so it
        // may not have happened yet when this runs.
        FirebaseApp.initializeApp(BigFootApplication.getInstance());
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // With no dynamic link data, the plain intent data is reported instead.
                        // Only when there is neither is a "None" source reported.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        } else {
                            Uri intentData = intent.getData();
                            if (intentData != null) {
                                deepLink = intentData;
                            }
                        }
                        if (deepLink != null) {
                            openLink(deepLink);
                        } else {
                            ReportManager.reportDeepLinkSource("001", "None", "");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure nothing is reported beyond the raw data string sent earlier.
                        Log.e("DeepLinkHelper", "getDynamicLink:onFailure", e);
                    }
                });

    }

    private static void openLink(Uri deepLink) {
        reportDeepLink(deepLink);
    }

    private static void reportDeepLink(Uri deepLink) {
        // When a parameter is absent, the defaults are reported: an empty cid and platform "None",
        // as in the app-link report.
        String cid = "";
        String platform = "None";

        // A present parameter is taken whatever its value, so "cid=0" reports 0.
        if (deepLink.getQueryParameter("cid") != null) {
            cid = deepLink.getQueryParameter("cid");
            Log.e("DeepLinkHelper", "cid:" + cid);
        }
        if (deepLink.getQueryParameter("platform") != null) {
            platform = deepLink.getQueryParameter("platform");
            Log.e("DeepLinkHelper", "platform:" + platform);
            // Values longer than 20 characters are cut to their first 20.
            if (platform.length() > 20) {
                platform = platform.substring(0, 20);
            }
        }
        // For example, a link with query "?cid=7&platform=ads" reports cid "7", platform "ads" and
        // the whole link text as the third value.
        ReportManager.reportDeepLinkSource(cid, platform, deepLink.toString());
    }

}
