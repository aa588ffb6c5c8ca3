/*
 * Runs as a started, never bound, service that receives permission-flow commands as Intent actions
 * and passes them to the PermissionFlowManager singleton. The completion action finishes the
 * current step, "go" advances the flow, and the four check actions start or stop one of two lazily
 * built pollers. Each poller posts numbered messages to its own main-looper Handler. The usage
 * poller re-checks usage access every 500 ms and, once it is granted, updates FlowManager's state
 * data and finishes the step. The overlay poller proves the overlay works by adding and removing a
 * 2x2 px view before doing the same. Every start and stop is delayed 100 ms through the same
 * handler.
 */
package com.dornezo.permission.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.garsario.data.config.ConfigManager;
import com.dornezo.permission.PermissionFlowManager;
import com.dornezo.permission.activity.PermissionFlowUsageActivity;
import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.model.PermissionFlowItem;
import com.dornezo.permission.state.FlowManager;
import com.dornezo.permission.util.OverlayTypeHelper;
import com.dornezo.permission.util.PermissionChecker;
import com.dornezo.permission.view.PermissionCheckerView;
import com.dornezo.report.ReportManager;

import java.util.HashMap;

import material.com.base.app.BaseApplication;
import material.com.base.util.PreferenceUtils;

public class PermissionFlowService extends Service {

    static final String logTag = "com.dornezo.permission.service.PermissionFlowService";

    /**
     * Taken once, when the service object is created, and handed to both checkers.
     */
    private PermissionFlowManager manager = PermissionFlowManager.getInstance();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started with intents, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing and the service still returns START_NOT_STICKY.
        if (intent != null) {
            String action = intent.getAction();
            if ("permission_flow_done".equals(action)) {
                // Without the extra, type is -1. Type 1 finishes the step with true; any other
                // type finishes it with false, except type -2, which finishes only when the name
                // is known. Example: type -2 with a name missing from itemsByName finishes
                // nothing.
                int type = intent.getIntExtra("type", -1);
                boolean doDone = true;
                if (type == 1) {
                    manager.finishCurrent(true);
                } else {
                    if (type == -2) {
                        String name = intent.getStringExtra("permission_name");
                        // A missing name is looked up as the empty string.
                        name = name != null ? name : "";
                        PermissionFlowItem item = PermissionFlowManager.getInstance().itemsByName.get(name);
                        if (item == null) {
                            doDone = false;
                        }
                    }
                    if (doDone) {
                        manager.finishCurrent(false);
                    }
                }
            } else if ("go".equals(action)) {
                PermissionFlowManager.getInstance().advance();
            } else if ("permission_overlayer_check".equals(action)) {
                String name = intent.getStringExtra("permission_name");
                PermissionFlowItem item = PermissionFlowManager.getInstance().itemsByName.get(name != null ? name : "");
                // When the name is unknown, the checker's item is left unchanged, so an item from
                // an earlier call may still be reported; the check starts either way.
                if (item != null) {
                    getOverlayChecker().item = PermissionFlowManager.getInstance().itemsByName.get(item.name);
                }
                getOverlayChecker().startCheck();
            } else if ("permission_overlayer_check_stop".equals(action)) {
                getOverlayChecker().stopCheck();
            } else if ("permission_usage_check".equals(action)) {
                getUsageChecker().startCheck();
            } else if ("permission_usage_check_stop".equals(action)) {
                getUsageChecker().stopCheck();
            }
        }
        // The system is not asked to recreate the service after it is killed, so any running
        // pollers end with it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Kept for the service's lifetime so that a later stop action reaches the same Handler and its
     * queued messages.
     */
    OverlayChecker overlayChecker;

    OverlayChecker getOverlayChecker() {
        if (overlayChecker == null) {
            overlayChecker = new OverlayChecker(this, manager);
        }
        return overlayChecker;
    }

    UsageChecker usageChecker;

    /**
     * Created on first use; later calls return the same instance.
     */
    UsageChecker getUsageChecker() {
        if (usageChecker == null) {
            usageChecker = new UsageChecker(this, manager);
        }
        return usageChecker;
    }

    /**
     * Polls usage access through three message codes: 600 runs one check, 700 handles the granted
     * case, and 701 stops the polling.
     */
    static class UsageChecker {
        Context context;
        PermissionFlowManager manager;

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 600:
                        checkUsage();
                        break;
                    case 700:
                        // Reached once a check sees the grant; it marks "usage_access" as 1,
                        // relaunches the caller, reports, and then finishes the step with true.
                        PermissionFlowManager.getInstance().appendLog("service-checker-done----usage");
                        FlowManager.getInstance().getStateData().setValue(new FlowManager.StateItem("usage_access", 1));
                        manager.launchCaller();
                        ReportManager.report("main_permit_usage_perm");
                        manager.finishCurrent(true);
                        break;
                    case 701:
                        // Removes only pending checks; a 700 that is already queued still runs.
                        handler.removeMessages(600);
                        break;
                }
            }
        };

        UsageChecker(Context context, PermissionFlowManager manager) {
            this.context = context;
            this.manager = manager;
        }

        void startCheck() {
            // Each call starts its own chain of 600 messages that keep reposting themselves, so
            // calling it twice runs two chains until a stop removes them.
            handler.sendEmptyMessageDelayed(600, 100);
        }

        void stopCheck() {
            // The stop is also delayed 100 ms, so a check may run in the meantime; its reposted
            // 600 is removed when 701 arrives.
            handler.sendEmptyMessageDelayed(701, 100);
        }

        private synchronized void checkUsage() {
            // A failed check retries 500 ms later. A successful one posts 700 and stops reposting,
            // which ends the loop.
            boolean usageDone = PermissionChecker.isUsageGranted(context);
            if (usageDone) {
                handler.sendEmptyMessageDelayed(700, 500);
            } else {
                handler.sendEmptyMessageDelayed(600, 500);
            }
        }
    }

    /**
     * Confirms the overlay permission with codes 400 (try the probe), 500 (success) and 501
     * (stop). The service sets item before starting so that report() can include its counters.
     */
    static class OverlayChecker {
        Context context;
        PermissionFlowManager manager;
        WindowManager.LayoutParams layoutParams;
        private WindowManager windowManager;
        private PermissionCheckerView checkerView;

        /**
         * Read only by report(); while it is null, nothing is reported.
         */
        public PermissionFlowItem item;

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 400:
                        addChecker();
                        break;
                    case 500:
                        try {
                            PermissionFlowManager.getInstance().appendLog("service-checker-done----overlay");
                            // Marks "overlay" as 1 in FlowManager's state data;
                            // finishCurrent(true) follows in both branches.
                            FlowManager.getInstance().getStateData().setValue(new FlowManager.StateItem("overlay", 1));
                            // Only when the "test_permission" config is "b": the caller is
                            // relaunched only if the usage-flow preference is false (it defaults
                            // to true), and every pending overlay message is cleared.
                            if ("b".equalsIgnoreCase(ConfigManager.getInstance().getString("test_permission"))) {
                                if (!PreferenceUtils.getBoolean(BaseApplication.getAppContext(), PermissionFlowUsageActivity.PREF_KEY_USAGE_FLOW, true)) {
                                    manager.launchCaller();
                                }
                                handler.removeMessages(400);
                                handler.removeMessages(500);
                                handler.removeMessages(501);
                            }
                            manager.finishCurrent(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 501:
                        // Cancels pending probes and removes the probe view if it is still
                        // attached.
                        handler.removeMessages(400);
                        removeChecker();
                        break;
                }
            }
        };

        OverlayChecker(Context context, PermissionFlowManager manager) {
            this.context = context;
            this.manager = manager;
        }

        void startCheck() {
            handler.sendEmptyMessageDelayed(400, 100);
        }

        void stopCheck() {
            handler.sendEmptyMessageDelayed(501, 100);
        }

        // Adds a tiny probe view to the window manager to verify the overlay permission really works
        private synchronized void addChecker() {
            // If the permission is not granted, the method returns without reposting, so polling
            // stops until startCheck is called again.
            boolean overlayGranted = PermissionChecker.isOverlayGranted();
            if (!overlayGranted) {
                return;
            }
            windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            layoutParams = new WindowManager.LayoutParams();
            // The window is 2x2 px, not focusable and not touchable, so it takes no input and is
            // barely visible.
            layoutParams.type = OverlayTypeHelper.getWindowType();
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = 2;
            layoutParams.height = 2;
            checkerView = new PermissionCheckerView(context.getApplicationContext());
            checkerView.setBackgroundColor(Color.RED);
            try {
                // The addView call itself is the test: it succeeds only when an overlay window can
                // really be added. The view is removed right away.
                windowManager.addView(checkerView, layoutParams);
                removeChecker();
                // While FlowManager is not ready, the probe repeats every 500 ms.
                if (FlowManager.getInstance().isReady()) {
                    Log.d(logTag, "pOverLayCheck===========checker ..DONE...");
                    // The overlayDone flag lets report and the 500 message happen once. When it is
                    // already true, nothing is posted and polling stops.
                    if (!FlowManager.getInstance().overlayDone) {
                        FlowManager.getInstance().overlayDone = true;
                        report();
                        handler.sendEmptyMessageDelayed(500, 500);
                    }
                } else {
                    Log.d(logTag, "pOverLayCheck===========checker ..RETRY...");
                    handler.sendEmptyMessageDelayed(400, 500);
                }
            } catch (Throwable e) {
                // Any failure drops the view reference and retries 500 ms later.
                Log.d(logTag, "e::" + e);
                checkerView = null;
                Log.d(logTag, "pOverLayCheck===========checker ..RETRY...");
                handler.sendEmptyMessageDelayed(400, 500);
            }
        }

        void report() {
            // Posts the "situation" count and one bucket event. Under "b",
            // PermissionAction.overlayCount 3 or more gives _3, 2 gives _2, and anything lower,
            // including 0, gives _1. Otherwise item.times 2 or more gives _2 and anything lower
            // gives _1. Example: times 3 reports situation "3" and then _2.
            if (item != null) {
                HashMap<String, String> paras = new HashMap<>();
                if ("b".equalsIgnoreCase(ConfigManager.getInstance().getString("test_permission"))) {
                    paras.put("situation", String.valueOf(PermissionAction.overlayCount));
                    ReportManager.report("main_permit_floating_perm", paras);
                    if (PermissionAction.overlayCount > 2) {
                        ReportManager.report("main_permit_floating_perm_3");
                    } else if (PermissionAction.overlayCount > 1) {
                        ReportManager.report("main_permit_floating_perm_2");
                    } else {
                        ReportManager.report("main_permit_floating_perm_1");
                    }
                } else {
                    paras.put("situation", String.valueOf(item.times));
                    ReportManager.report("main_permit_floating_perm", paras);
                    if (item.times >= 2) {
                        ReportManager.report("main_permit_floating_perm_2");
                    } else {
                        ReportManager.report("main_permit_floating_perm_1");
                    }
                }
            }
        }

        private void removeChecker() {
            try {
                // Does nothing when there is no view. If removeView throws, the error is printed
                // and the reference is kept.
                if (checkerView != null) {
                    windowManager.removeView(checkerView);
                    checkerView = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
