/*
 * Application class that runs startup in every process of the app. onCreate first does cleaner,
 * report, router, logging, database and module setup synchronously, then resolves the process name
 * on an IO thread and, back on the main thread, sets up analytics and picks per-process work. The
 * "com.garsario.game.assistant.boost" process also starts AppsFlyer and completes the shared
 * subject. Other named processes set the core state to "N", and worker processes record their pid
 * and name and report a failed keep-alive if the core was flagged alive. Static fields cache the
 * process name and stop one-time module setup from repeating.
 */
package material.com.top.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import com.alibaba.android.arouter.launcher.ARouter;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.garsario.data.base.AppDatabase;
import com.garsario.data.cloud.CloudSwitch;
import com.garsario.data.config.ConfigManager;
import com.dornezo.clean.JunkCleaner;
import com.dornezo.config.ConfigStore;
import com.dornezo.report.ReportManager;
import com.dornezo.report.util.UserIdUtil;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.HashMap;
import java.util.Map;

import material.com.base.app.BaseApplication;
import material.com.base.util.PreferenceStore;
import material.com.base.util.ProcessUtil;
import material.com.base.util.rx.BaseObserver;
import material.com.top.R;
import material.com.top.init.ModuleInitializer;
import material.com.top.ui.main.activity.MainActivity;

public class BigFootApplication extends BaseApplication {

    /**
     * Cached process name; it is looked up again whenever it is empty, so an empty lookup result
     * is retried on the next call.
     */
    private static String currentProcessName;

    /**
     * Static, so it lasts for the whole process; set by initModulesOnce before it runs the
     * one-time setup.
     */
    private static boolean initDone;
    /**
     * Created lazily by getSubject; in this class only onComplete is signalled on it, by the
     * main-process branch after its init, so subscribers can wait for that completion.
     */
    PublishSubject<Integer> subject;

    /**
     * Creates the subject on the first call so that subscribers and the main-process branch share
     * one instance.
     */
    public PublishSubject<Integer> getSubject() {
        if (subject == null) {
            subject = PublishSubject.create();
        }
        return subject;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init call, because getCurrentProcessName() reads it through getInstance().
        instance = this;
        JunkCleaner.init(this);
        ReportManager.init(this, getResources().getString(R.string.app_name));
        initArouter();
        // Hands app-link and crash-report setup to an IntentService so that work runs on its
        // worker thread, not the main thread.
        InitializeService.start(getApplicationContext());
        initLogger();
        AppDatabase.getInstance();
        initEarlyModules();

        initModulesOnce();

        // the process name decides what this process initializes
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                // Emitted on the IO scheduler, so the process-name lookup stays off the main
                // thread; the result is cached by getCurrentProcessName.
                e.onNext(getCurrentProcessName());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String processName) {
                        // Analytics run first in every branch; an empty name stores an empty
                        // app_pkg and makes ConfigManager init with false.
                        initAnalytics(processName);
                        if (TextUtils.isEmpty(processName)) {
                            // An empty name means the lookup gave nothing, so only the common
                            // startup work runs.
                            startupInit();
                        } else if ("com.garsario.game.assistant.boost".equals(processName)) {
                            startupInit();
                            initAppsFlyer();
                            getSubject().onComplete();
                        } else {
                            // Any other named process, such as one ending in ":worker", is treated
                            // as a separated process, and its core state is set to "N".
                            startupInit();
                            ConfigStore.putString("key_state_core", "N");
                            Logger.d("separated process: %s", processName);
                            if (!TextUtils.isEmpty(processName)) {
                                if (processName.contains("worker")) {
                                    // Stores this worker's pid and name in ConfigStore so they can
                                    // be read back later.
                                    ConfigStore.putLong("process_capture_id", android.os.Process.myPid());
                                    ConfigStore.putString("process_capture_name", processName);
                                    // If key_core_alive is already "Y" when a worker process
                                    // starts, the keep-alive is reported as failed, with the last
                                    // captured game package.
                                    if (ConfigStore.getString("key_core_alive").equalsIgnoreCase("Y")) {
                                        Logger.d("keep alive : Failed----------");
                                        String lastGame = ConfigStore.getString("key_capture_last_game");
                                        HashMap<String, String> map = new HashMap<>();

                                        map.put("pkg", lastGame);
                                        map.put("ver", "1.0.49.2000");
                                        ReportManager.reportEvent("main_keep_alive_failed", map);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initArouter() {
        ARouter.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Called once per process with the resolved name, which must not be null because split is
     * called on it.
     */
    private void initAnalytics(String processName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setUserId(UserIdUtil.getUserId(this));
        // Keeps the part before ":". For example, "com.garsario.game.assistant.boost:worker" gives
        // "com.garsario.game.assistant.boost". An empty name stores an empty string.
        ConfigStore.putString("app_pkg", processName.split(":")[0]);
        ConfigStore.putString("app_mainact", MainActivity.class.getName());
        new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10_000L).withLogLevel(Log.VERBOSE).build(this, "YOUR_FLURRY_API_KEY");
        // Only the main process initializes ConfigManager with true.
        ConfigManager.init("com.garsario.game.assistant.boost".equals(processName));
    }

    /**
     * Runs in every branch. It overwrites STARTTIME with the current time in milliseconds as a
     * string, then refreshes the cloud switches.
     */
    private void startupInit() {
        // 初始化 firebase
        FirebaseApp.initializeApp(getApplicationContext());
        PreferenceStore.putString(this, "STARTTIME",
                String.valueOf(System.currentTimeMillis()));
        CloudSwitch.getInstance().refresh();
    }

    /**
     * Starts the screen capture guard service through an explicit component, but only when
     * key_core_alive is "Y". With flag true on Android O (API 26) or later it uses
     * startForegroundService, which requires the service to call startForeground soon after
     * starting. The mode chosen is stored under key_start_foreground_service.
     */
    void startCaptureService(boolean  flag) {
        if (ConfigStore.getString("key_core_alive").equalsIgnoreCase("Y")) {
            String packageName = BaseApplication.getAppContext().getPackageName();
            Intent intent;
            ComponentName cn = new ComponentName(packageName, "com.dornezo.screencapture.AppGuardService");
            intent = new Intent("com.dornezo.screencapture.start_moniter");
            intent.setComponent(cn);

            if ( flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ConfigStore.putBoolean("key_start_foreground_service", true);
                BaseApplication.getAppContext().startForegroundService(intent);
            } else {
                ConfigStore.putBoolean("key_start_foreground_service", false);
                BaseApplication.getAppContext().startService(intent);
            }
        } else {
            Log.d("BigFootApplication", "NO NEED to start Capture Service");
        }
    }
    // 初始化需要尽早启动的模块
    private void initEarlyModules() {
        ModuleInitializer.initEarly();
    }

    // 一次性初始化
    private void initModulesOnce() {
        // The static flag stops the setup from repeating if onCreate runs again in the same
        // process; it is unsynchronized and relies on onCreate running on the main thread.
        if (initDone) {
            return;
        }
        initDone = true;
        ModuleInitializer.initOnce();
    }

    private void initAppsFlyer() {
        // The listener only logs conversion and attribution results; app-open attribution data is
        // ignored.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer_4.8.6", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }
            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.6", "error getting conversion data: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }
            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.6", "error onAttributionFailure : " + errorMessage);
            }
        };
        String devKey = "YOUR_APPSFLYER_DEV_KEY";

        // Init must come before setCustomerUserId and startTracking; the customer id is the same
        // user id given to Firebase Analytics.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().setCustomerUserId(UserIdUtil.getUserId(this));
        AppsFlyerLib.getInstance().startTracking(this);
    }

    @Override
    public void startCoreService() {
        try {
            startCaptureService(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLogger() {
        // Logs one method frame with no thread info under the tag "Bigfoot"; the offset of 7 skips
        // frames above the logging call.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(1)
                .methodOffset(7)
                .tag("Bigfoot")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /**
     * Reads through getInstance, so it must be called after onCreate sets instance; an empty
     * result is not cached and is looked up again on the next call.
     */
    public static String getCurrentProcessName() {
        if (TextUtils.isEmpty(currentProcessName)) {
            currentProcessName = ProcessUtil.getProcessName(getInstance());
        }
        return currentProcessName;
    }

}
