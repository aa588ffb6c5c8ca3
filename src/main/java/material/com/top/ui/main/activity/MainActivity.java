/*
 * Hosts the main screen. On creation it handles any deep link, starts four data-loading services,
 * sets the layout, updates the config and asks MainPresenter to load data and handle the launch
 * intent. It also schedules notifications, records a start time for the exit report, and tracks
 * screen on and off to drive KeepAliveManager. Back must be pressed twice within two seconds to
 * exit; the exit reports the session duration and ends the process.
 */
package material.com.top.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.garsario.data.cloud.CloudSwitch;
import com.garsario.data.config.ConfigUpdater;
import com.garsario.data.service.LoadGameDataService;
import com.garsario.data.service.LoadGameMapDataService;
import com.garsario.data.service.LoadMusicDataService;
import com.garsario.data.service.LoadVoiceMusicDataService;
import com.dornezo.keepalive.core.KeepAliveManager;
import com.dornezo.keepalive.utils.ScreenReceiverUtil;
import com.dornezo.report.ReportManager;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;

import material.com.base.BaseMvpActivity;
import material.com.base.BasePresenter;
import material.com.base.app.BaseApplication;
import material.com.base.utils.PreferenceStore;
import material.com.top.R;
import material.com.top.deeplink.DeepLinkHelper;
import material.com.top.notification.NotificationClickHandler;
import material.com.top.notification.work.NotificationWorkScheduler;
import material.com.top.ui.main.MainCallback;
import material.com.top.ui.main.presenter.MainPresenter;

public class MainActivity extends BaseMvpActivity implements MainCallback {
    private long lastBackPressTime;
    private ScreenReceiverUtil screenReceiver;

    /**
     * Puts playGameExtra on the intent under "extra_show_special_game"; that intent is what
     * onCreate later passes to MainPresenter.handleIntent.
     */
    public static void start(Context context, String playGameExtra) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra_show_special_game", playGameExtra);
        context.startActivity(intent);
    }

    /**
     * The presenter field is cast to MainPresenter throughout this class, so initPresenter must
     * keep returning this type.
     */
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deep-link handling is wrapped in a catch of Throwable, so a malformed link cannot stop
        // the activity from finishing onCreate.
        if (getIntent() != null) {
            Log.e("MainActivity","uri:"+getIntent().getDataString());
            try {
                DeepLinkHelper.handleDeepLink(getIntent());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // All four starts share one try block, so if an earlier start throws, the later services
        // are not started.
        try {
            LoadVoiceMusicDataService.start(this);
            LoadGameDataService.start(this);
            LoadMusicDataService.start(this);
            LoadGameMapDataService.start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_main);
        // initServices, and with it presenter.loadData, runs before the launch intent is handed to
        // the presenter.
        initServices();
        ((MainPresenter) presenter).handleIntent(getIntent());
        NotificationClickHandler.handle(getIntent());
        NotificationWorkScheduler.getInstance().scheduleNotifications();
        initAnalytics();
        // Starts in the screen-on state (false); the receiver below passes true when the screen
        // turns off.
        KeepAliveManager.update(getApplicationContext(), false);
        initScreenReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so STARTTIME is overwritten each time and the reported
        // duration counts from the last resume, not from launch.
        initAnalytics();
    }

    private void initServices() {
        try {
            ConfigUpdater.getInstance().update();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
    }

    public void refresh() {
        ((MainPresenter) presenter).loadData();
    }

    private void initScreenReceiver() {
        screenReceiver = new ScreenReceiverUtil(BaseApplication.getContext());
        // Screen off passes true to KeepAliveManager.update, while screen on and user unlock both
        // pass false.
        screenReceiver.setScreenStateListener(new ScreenReceiverUtil.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                KeepAliveManager.update(getApplicationContext(), false);
            }

            @Override
            public void onScreenOff() {
                KeepAliveManager.update(getApplicationContext(), true);
            }

            @Override
            public void onUserPresent() {
                KeepAliveManager.update(getApplicationContext(), false);
            }
        });
    }

    private void initAnalytics() {
        FirebaseApp.initializeApp(getApplicationContext());
        // Stored as a String; both exit paths parse it back with Long.valueOf.
        PreferenceStore.putString(this, "STARTTIME", System.currentTimeMillis() + "");
        CloudSwitch.getInstance().fetchConfig();
    }

    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always lands here: it shows a hint and
        // stamps the time. Any press more than 2000 ms after the previous one does the same, while
        // a second press within 2 s exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(),
                    "Press back again to close program", Toast.LENGTH_SHORT)
                    .show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // A stored "0" means no start time was saved, and then no exit event is sent. For
            // example, STARTTIME 1000 with the current time at 61000 reports a duration of 60000.
            long startTime = Long.valueOf(PreferenceStore.getString(this, "STARTTIME", "0"));
            if (startTime != 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("duration", (System.currentTimeMillis() - startTime) + "");
                ReportManager.report("main_app_exit", params);
            }
            finish();
            // System.exit ends the process right after finish is requested, so onDestroy and its
            // duration report may not run on this path.
            System.exit(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the activity.
        setIntent(intent);
        ((MainPresenter) presenter).handleIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Sends the same exit report as the back-press path when the activity is destroyed by some
        // other route.
        long startTime = Long.valueOf(PreferenceStore.getString(this, "STARTTIME", "0"));
        if (startTime != 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("duration", (System.currentTimeMillis() - startTime) + "");
            ReportManager.report("main_app_exit", params);
        }
        // Stops the screen listener set up in initScreenReceiver, so it no longer calls
        // KeepAliveManager after the activity is gone.
        screenReceiver.stopScreenStateListener();
        super.onDestroy();
    }
}
