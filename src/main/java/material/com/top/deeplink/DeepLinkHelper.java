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
    /**
     * The raw intent data is reported before the dynamic link is resolved. Firebase is initialized
     * first because getDynamicLink needs the default app.
     */
    public static void handleDeepLink(final Intent intent) {
        ReportManager.reportDeepLinkUrl(intent.getDataString());
        FirebaseApp.initializeApp(BigFootApplication.getInstance());
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // With no dynamic link data, the plain intent data is reported. deepLink
                        // then stays null, so a "None" source is reported as well.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        } else {
                            Uri intentData = intent.getData();
                            if (intentData != null) {
                                openLink(intentData);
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
                        // On failure the error is only logged, and no source is reported.
                        Log.e("DeepLinkHelper", "getDynamicLink:onFailure", e);
                    }
                });

    }

    private static void openLink(Uri deepLink) {
        reportDeepLink(deepLink);
    }

    private static void reportDeepLink(Uri deepLink) {
        String cid = "";
        String platform = "None";

        // getBooleanQueryParameter is false when the parameter is absent or equals "false" or "0".
        // So "cid=0" leaves cid empty.
        if (deepLink.getBooleanQueryParameter("cid", false)) {
            cid = deepLink.getQueryParameter("cid");
            Log.e("DeepLinkHelper", "cid:" + cid);
        }
        if (deepLink.getBooleanQueryParameter("platform", false)) {
            platform = deepLink.getQueryParameter("platform");
            Log.e("DeepLinkHelper", "platform:" + platform);
            // Only values longer than 20 characters are cut, and they keep their first 19. A
            // 21-character platform becomes 19 characters, while a 20-character one is kept whole.
            if (platform.length() > 20) {
                platform = platform.substring(0, 19);
            }
        }
        ReportManager.reportDeepLinkSource(cid, platform, deepLink.toString());
    }

}
