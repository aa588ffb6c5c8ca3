/*
 * Runs a watch loop on the main thread. Once a second it finds the app most recently brought to
 * the front; when that app changes, it opens its floating window if the package is in the
 * saved-games table, or hides the window once a game has left. onStartCommand starts the loop and
 * sets the state to Running, while the suicide action stops the loop, closes the floating window
 * and stops the service. Bound clients read the state code and the app version through the
 * IAppGuard binder and send report events through it.
 */
package com.dornezo.screencapture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dornezo.config.ConfigStore;
import com.dornezo.permission.util.PermissionChecker;
import com.dornezo.report.ReportManager;
import com.dornezo.screencapture.state.ServiceState;
import com.garsario.data.base.AppDatabase;

import material.com.base.utils.AppInstallChecker;
import material.com.floating_window.FloatingApp;

/**
 * Watches which app is in front while a game session runs. While one of the saved games is there,
 * that game's floating window is open; when another app comes to the front it is hidden.
 * Actions: start_moniter and start_game start the watch, suicide ends the session.
 */
public class AppGuardService extends Service {
    private static final String TAG = "AppGuardService";
    /**
     * One second between polls; each poll looks back over the last minute of usage events.
     */
    private static final long WATCH_INTERVAL = 1000;
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Uses the main looper, so the watch runnable and the fields it changes run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because binder calls read the state on binder threads while the main thread sets
     * it.
     */
    private volatile ServiceState state = ServiceState.New;
    private boolean watching;
    /**
     * The saved game now in front, or null. Each poll compares against it, so the window is opened
     * or hidden only when the front app changes.
     */
    private String gameInFront;

    private final IAppGuard.Stub binder = new IAppGuard.Stub() {
        @Override
        public int getStatus() {
            return state.getCode();
        }

        @Override
        public int getVersion() {
            PackageInfo info = AppInstallChecker.getPackageInfo(AppGuardService.this, getPackageName());
            // Answers 0 when the package info cannot be read.
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public void report(int code, String message) {
            // The message becomes the event name and the code its one parameter. For example,
            // report(3, "x") logs x with {code=3} plus the strategies' parameters.
            ReportManager.onEvent(message, "code", String.valueOf(code));
        }
    };

    private final Runnable watch = new Runnable() {
        @Override
        public void run() {
            String front = getAppInFront();
            // A null result (no usage access, or no foreground event in the last minute) leaves
            // everything as it is, and so does the same app as last time.
            if (front != null && !front.equals(gameInFront)) {
                // A front app that is not a saved game hides the window only if a game was in
                // front. Switching between two apps that are not games does nothing.
                if (AppDatabase.getInstance().saveGameDao().getByPackageName(front) != null) {
                    gameInFront = front;
                    ConfigStore.putString("key_capture_last_game", front);
                    FloatingApp.open(AppGuardService.this, front);
                } else if (gameInFront != null) {
                    gameInFront = null;
                    if (FloatingApp.getInstance() != null) {
                        FloatingApp.getInstance().hide();
                    }
                }
            }
            // Reposts itself on every run, so the loop lasts until stopWatch removes the callback.
            handler.postDelayed(this, WATCH_INTERVAL);
        }
    };

    /**
     * Kills the capture process, whose pid the worker process stored at its start.
     */
    public static void killCaptureProcess() {
        long pid = ConfigStore.getLong("process_capture_id");
        // Only a positive pid is killed; zero and negative values are skipped.
        if (pid > 0) {
            android.os.Process.killProcess((int) pid);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // First_Start marks a fresh instance. The first start then moves the state on, and
        // startWatch sets it to Running in the same call.
        state = ServiceState.First_Start;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so it simply starts the watch again.
        String action = intent == null ? null : intent.getAction();
        if ("suicide".equals(action)) {
            // A deliberate end: keep-alive must not start the guard again.
            ConfigStore.putString("key_core_alive", "N");
            stopWatch();
            FloatingApp.close();
            stopSelf();
            return START_NOT_STICKY;
        }
        if ("com.dornezo.screencapture.start_moniter".equals(action)) {
            // BigFootApplication may start it as a foreground service.
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        // A repeat start leaves Running as it is. Otherwise the state becomes Start, which
        // startWatch replaces with Running when the loop is not yet running.
        if (state != ServiceState.Running) {
            state = ServiceState.Start;
        }
        // Repeated starts post no second loop, because startWatch first checks watching.
        startWatch();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopWatch();
        // Marks the service as Stop once the loop has been removed.
        state = ServiceState.Stop;
        super.onDestroy();
    }

    private void startWatch() {
        if (!watching) {
            watching = true;
            state = ServiceState.Running;
            handler.post(watch);
        }
    }

    private void stopWatch() {
        watching = false;
        // Clearing gameInFront makes a later watch open the window again for a game that is still
        // in front.
        gameInFront = null;
        handler.removeCallbacks(watch);
    }

    /**
     * The app most recently brought to the front in the last minute, or null when there is none
     * or usage access is not granted.
     */
    private String getAppInFront() {
        // Returns null without usage access, which the watch treats as no change.
        if (!PermissionChecker.isUsageGranted(this)) {
            return null;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Only the last 60 seconds are searched. An app that came to the front earlier and stayed
        // there produces no event, so null is returned.
        UsageEvents events = usageStatsManager.queryEvents(now - 60_000, now);
        // A single Event object is reused for every getNextEvent call.
        UsageEvents.Event event = new UsageEvents.Event();
        String front = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // Each later MOVE_TO_FOREGROUND overwrites front, so the last one read is the result.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                front = event.getPackageName();
            }
        }
        return front;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's id and name are both the tag. IMPORTANCE_MIN makes the foreground
            // notification the least prominent kind.
            NotificationChannel channel = new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, TAG);
        } else {
            builder = new Notification.Builder(this);
        }
        // Sets only a small icon, which a notification must have before it can be posted.
        return builder.setSmallIcon(android.R.drawable.ic_dialog_info).build();
    }
}
