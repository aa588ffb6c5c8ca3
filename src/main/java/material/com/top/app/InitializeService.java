/*
 * IntentService that runs deferred startup work on its worker thread. start() sends an intent with
 * the init action, and onHandleIntent runs performInit only for that action. performInit asks the
 * Facebook SDK for deferred app link data and initializes Bugly crash reporting; a returned target
 * URI is parsed for cid, platform and campaign query parameters, which are then reported. Any
 * throwable from starting or running the work is swallowed.
 */
package material.com.top.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.applinks.AppLinkData;
import com.dornezo.report.ReportManager;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 初始化服务
 */
public class InitializeService extends IntentService {
    /**
     * The no-argument constructor is needed because the system creates the service from its class.
     */
    public InitializeService() {
        super("InitializeService");
    }

    public InitializeService(String name) {
        super(name);
    }

    public static void start(Context ctx) {
        try {
            Intent intent = new Intent(ctx, InitializeService.class);
            intent.setAction("material.com.top.app.init");
            // A failure to start the service is ignored so that application startup continues.
            ctx.startService(intent);
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null && "material.com.top.app.init".equals(intent.getAction())) {
            try {
                performInit();
            } catch (Throwable ignore) {
            }
        }
    }

    private void performInit() {
        // Start and end timestamps in milliseconds bracket the init calls for timing.
        Log.e("InitializeService", "performInit start:" + System.currentTimeMillis());
        resolveAppLinks();
        initCrashReport();
        Log.e("InitializeService", "performInit end:" + System.currentTimeMillis());
    }

    private void initCrashReport() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void resolveAppLinks() {
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {

            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                // Null data means no deferred link was found; link data with no target URI is
                // skipped without a report.
                if (appLinkData != null) {
                    Uri uri = appLinkData.getTargetUri();
                    if (uri != null) {
                        Log.e("InitializeService", uri.toString());
                        reportAppLink(uri);
                    }
                } else {
                    Log.e("InitializeService", "appLinkData=null");
                }
            }

        });
    }

    private static void reportAppLink(Uri deepLink) {
        // These defaults, an empty cid and campaign and platform "None", are reported for any
        // parameter the link lacks.
        String cid = "";
        String platform = "None";
        String campaign = "";

        // The same rules as the dynamic-link report apply: a present parameter is taken whatever
        // its value, so "cid=0" reports 0. Campaign is read the same way.
        if (deepLink.getQueryParameter("cid") != null) {
            cid = deepLink.getQueryParameter("cid");
            Log.e("InitializeService", "cid:" + cid);
        }
        if (deepLink.getQueryParameter("platform") != null) {
            platform = deepLink.getQueryParameter("platform");
            Log.e("InitializeService", "platform:" + platform);
            // Platform values longer than 20 characters keep their first 20, the same cut as for
            // dynamic links.
            if (platform != null && platform.length() > 20) {
                platform = platform.substring(0, 20);
            }
        }
        if (deepLink.getQueryParameter("campaign") != null) {
            campaign = deepLink.getQueryParameter("campaign");
            Log.e("InitializeService", "campaign:" + campaign);
        }

        // Campaign is sent as its own value, whereas the dynamic-link report sends the whole link
        // text in that place.
        ReportManager.reportAppLinkSource(cid, platform, campaign);
    }

}
