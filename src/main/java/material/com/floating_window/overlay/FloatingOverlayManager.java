/*
 * Runs the app's overlay windows, drawn over other apps through one WindowManager: a floating
 * ball, a top panel that drops in from the ball's side, a settings panel, guide panels, a
 * supply-marker layer with its settings view, a record ball, capture and highlight result cards, a
 * full-screen image, an exit alert and a kill animation. Most overlays share one lifecycle: init
 * creates the view lazily, show calls addView once behind an *Attached flag and makes it VISIBLE,
 * hide sets it GONE (often after a fade or slide), and remove calls removeViewImmediate, nulls the
 * view and clears the flag. Subclasses supply getCurrentPackage, which tags most reports and
 * decides whether a ball is built at all. Shared state ties the panels together: the static
 * toastShowing flag and visible setting or strategy panels block the ball, the ball's x decides
 * the top panel's side, and crosshairTag is static so every instance reads the same value.
 */
package material.com.floating_window.overlay;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.garsario.data.config.ConfigManager;
import com.garsario.data.entity.SupplyGroupEntity;
import com.garsario.data.entity.SupplyInfoEntity;
import com.garsario.data.manager.SaveGameManager;
import com.garsario.data.media.MediaFileHelper;
import com.dornezo.config.ConfigStore;
import com.dornezo.libscreenlocation.model.ScreenArea;
import com.dornezo.permission.util.OverlayTypeHelper;
import com.dornezo.report.ReportManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import material.com.base.app.BaseApplication;
import material.com.base.share.ShareHelper;
import material.com.base.utils.AppInstallChecker;
import material.com.base.utils.DensityUtils;
import material.com.base.utils.DeviceState;
import material.com.base.utils.ToastUtils;
import material.com.floating_window.FloatingApp;
import material.com.floating_window.R;
import material.com.floating_window.activity.AutoRecorderVideoActivity;
import material.com.floating_window.activity.ShareActivity;
import material.com.floating_window.activity.VideoActivity;
import material.com.floating_window.analytics.FloatingWindowReporter;
import material.com.floating_window.component.AutoRecorderPreviewView;
import material.com.floating_window.component.CaptureResultView;
import material.com.floating_window.component.ExitAlertView;
import material.com.floating_window.component.FloatingRecordView;
import material.com.floating_window.component.FloatingView;
import material.com.floating_window.component.FullScreenImageView;
import material.com.floating_window.component.KillAnimView;
import material.com.floating_window.component.MakerSettingView;
import material.com.floating_window.component.OpenMapView;
import material.com.floating_window.component.RetryPermissionView;
import material.com.floating_window.component.RoundToastView;
import material.com.floating_window.component.SettingView;
import material.com.floating_window.component.StartGameView;
import material.com.floating_window.component.StrategyView;
import material.com.floating_window.component.ToastView;
import material.com.floating_window.component.TopSettingView;
import material.com.floating_window.component.marker.MarkerFloatingView;
import material.com.floating_window.util.PreferenceHelper;
import material.com.floating_window.util.RandomHelper;
import material.com.floating_window.util.WindowManagerProvider;

@SuppressWarnings({"deprecation", "unused"})
public abstract class FloatingOverlayManager {
    // Tracks whether markerView and makerSettingView were added as a pair; the ball has its own
    // floatingBallAttached flag.
    private boolean floatingAttached = false;
    private MarkerFloatingView markerView;
    // Set by showMarkerMap; showMakerWindow throws if it is still false, so the map data must be
    // fed in before the first show.
    private boolean markerShown = false;
    // These four toggles are read from preferences at construction, each defaulting to true; the
    // setters below change only the in-memory values.
    private boolean showResource = true;
    private boolean showRadar = true;
    private boolean showNotification = true;
    private boolean recordAudio = true;
    // Set in showStrategyView and passed to the intro-panel close report.
    private long strategyShowTime;
    Context context;
    public FloatingView floatingView;
    protected WindowManager windowManager;
    protected String packageName = "";
    // Loaded from "craft_map_index" with default 0.
    private int craftMapIndex;
    // Once true, setSupplyGroups clears the lock on every group it receives. unlockAllSupplies
    // sets it.
    private boolean supplyUnlocked = false;
    // Remote config value for "test_crosshair"; the value "b" (any case) turns the crosshair on by
    // default.
    private String crosshairGroup;
    // Static, so getCrosshairTag returns the same value for every instance. It is either empty
    // (crosshair off) or "fw_crosshair_skin_<skin>_<color>_<size>". With the preference defaults
    // it is "fw_crosshair_skin_2_4_1".
    private static String crosshairTag = "";
    // Read through both getPanelOpenTime and getSettingShowTime.
    private long settingShowTime;
    private boolean topSettingPending = false;
    public boolean showPending = false;
    public boolean hidePending = false;

    // context must be set first because every preference read below goes through this.context.
    public FloatingOverlayManager(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.windowManager = WindowManagerProvider.getWindowManager(this.context);
        showResource = PreferenceHelper.getBoolean(this.context, "fw_show_resource", true);
        showRadar = PreferenceHelper.getBoolean(this.context, "fw_show_radar", true);
        showNotification = PreferenceHelper.getBoolean(this.context, "fw_show_notification", true);
        recordAudio = PreferenceHelper.getBoolean(this.context, "fw_record_audio", true);
        craftMapIndex = PreferenceHelper.getInt(this.context, "craft_map_index", 0);
        crosshairGroup = ConfigManager.getInstance().getString("test_crosshair");
        // The two branches differ only in the default for fw_show_crosshair. Under group "b" an
        // unset preference gives the tag "fw_crosshair_skin_2_4_1"; otherwise it gives "". An
        // explicitly stored value wins in both branches.
        if ("b".equalsIgnoreCase(crosshairGroup)) {
            crosshairTag = PreferenceHelper.getBoolean(this.context, "fw_show_crosshair", true) ? "fw_crosshair_skin_" + PreferenceHelper.getInt(this.context, "fw_crosshair_skin", 2) + "_" + PreferenceHelper.getInt(this.context, "fw_crosshair_color", 4) + "_" + PreferenceHelper.getInt(this.context, "fw_crosshair_size", 1) : "";
        } else {
            crosshairTag = PreferenceHelper.getBoolean(this.context, "fw_show_crosshair", false) ? "fw_crosshair_skin_" + PreferenceHelper.getInt(this.context, "fw_crosshair_skin", 2) + "_" + PreferenceHelper.getInt(this.context, "fw_crosshair_color", 4) + "_" + PreferenceHelper.getInt(this.context, "fw_crosshair_size", 1) : "";
        }
    }

    // Creates markerView and makerSettingView, so it must run before showMarkerMap,
    // setMakerSettingListener, setSupplyGroups, setSupplyInfos or unlockAllSupplies, and again
    // after removeMakerWindow nulls them. Without it those calls throw NullPointerException.
    public void initLayoutParams() {
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.packageName = context.getPackageName();
        if (OverlayTypeHelper.getOverlayType() == WindowManager.LayoutParams.TYPE_TOAST) {
            // With NOT_TOUCHABLE and NOT_FOCUSABLE, touches and key input pass through the marker
            // layer to the app underneath.
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // The same overlay type from OverlayTypeHelper is used by the check above and the window
        // itself.
        this.layoutParams.type = OverlayTypeHelper.getOverlayType();
        this.layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y absolute offsets from the screen's top-left, matching the
        // screen area coordinates copied in showMarkerMap.
        this.layoutParams.gravity = Gravity.START | Gravity.TOP;
        markerView = new MarkerFloatingView(context);
        makerSettingView = new MakerSettingView(context);
        makerSettingView.init();
    }

    // Used only by markerView; makerSettingView carries its own layout params.
    WindowManager.LayoutParams layoutParams;

    // Only fills the params and the marker data; nothing is added to the window until
    // showMakerWindow. mapExit is passed to setIsHWholeMap.
    public void showMarkerMap(ScreenArea screenArea, float imgWidth, float imgHeight, Map<String, String> designMap,
                              boolean mapExit, int mapOrientation) {
        markerShown = true;
        layoutParams.x = screenArea.getX();
        layoutParams.y = screenArea.getY();
        layoutParams.width = screenArea.getWidth();
        layoutParams.height = screenArea.getHeight();
        markerView.setIsHWholeMap(mapExit);
        markerView.setImageSize(imgWidth, imgHeight);
        markerView.setPathMap(designMap);
        markerView.updateMarkers();
    }

    // Throws NullPointerException unless initLayoutParams has created makerSettingView.
    public void setMakerSettingListener(MakerSettingView.MakerSettingListener makerSettingListener) {
        makerSettingView.setListener(makerSettingListener);
    }

    // The null check makes this a no-op after removeMakerWindow.
    public void refreshMakerSettings() {
        if (makerSettingView != null) {
            makerSettingView.refresh();
        }
    }

    protected MakerSettingView makerSettingView;

    // The lock flag is cleared in place, so the caller's own entity objects change as well.
    public void setSupplyGroups(List<SupplyGroupEntity> supplyGroups) {
        if (supplyUnlocked) {
            for (SupplyGroupEntity groupEntity : supplyGroups) {
                groupEntity.setLocked(0);
            }
        }
        makerSettingView.setData(supplyGroups);
    }

    public void setSupplyInfos(List<SupplyInfoEntity> supplyInfos) {
        markerView.setData(supplyInfos);
    }

    public void showMarkerView() {
        markerView.setVisibility(View.VISIBLE);
    }

    public void hideMarkerView() {
        markerView.setVisibility(View.GONE);
    }

    // The marker view and its settings view are always added, updated and shown together.
    public void showMakerWindow() {
        if (!markerShown) {
            throw new RuntimeException("在调用show()之前，需先initMakerView");
        }

        // When the flag says attached, updateViewLayout applies new params from showMarkerMap. If
        // the window manager no longer holds the view, updateViewLayout throws
        // IllegalArgumentException, and the catch adds both views again.
        if (floatingAttached) {
            try {
                windowManager.updateViewLayout(markerView, layoutParams);
                windowManager.updateViewLayout(makerSettingView, makerSettingView.getLayoutParams());
            } catch (IllegalArgumentException e) {
                try {
                    windowManager.addView(markerView, layoutParams);
                    windowManager.addView(makerSettingView, makerSettingView.getLayoutParams());

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        } else {
            // The flag is set before addView, so a failed add still counts as attached. The next
            // call then takes the update path, and its IllegalArgumentException fallback retries
            // the add.
            floatingAttached = true;
            try {
                windowManager.addView(markerView, layoutParams);
                windowManager.addView(makerSettingView, makerSettingView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With the fw_hide_all flag set, the marker layer stays hidden but the settings view below
        // is still made visible.
        if (!PreferenceHelper.getFlag(context, "fw_hide_all")) {
            markerView.setVisibility(View.VISIBLE);
        }

        // After the one-off flare toast is shown, has_show_flare_toast is written as false.
        if (makerSettingView.shouldShowFlareToast()) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(context.getString(R.string.fw_flare_toast));
            showRoundToast(context, spannableString);

            PreferenceHelper.putBoolean(context, "has_show_flare_toast", false);
        }
        makerSettingView.setVisibility(View.VISIBLE);
    }

    // Only markerView is checked; makerSettingView is created and nulled together with it, so both
    // are non-null or both null.
    public void hideMakerWindow() {
        if (markerView == null) {
            return;
        }
        markerView.setVisibility(View.GONE);

        makerSettingView.setVisibility(View.GONE);
    }

    // Clears the flag first, so a later showMakerWindow takes the add path. Both views become
    // null, so initLayoutParams and showMarkerMap must run again before the next show.
    public void removeMakerWindow() {
        floatingAttached = false;
        if (markerView != null) {
            try {
                windowManager.removeViewImmediate(markerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            markerView = null;
        }

        if (makerSettingView != null) {
            try {
                windowManager.removeViewImmediate(makerSettingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            makerSettingView = null;
        }
    }

    private boolean floatingBallAttached = false;

    // For one hard-coded package no ball is built and floatingView stays null; then the ball
    // methods that check floatingView return early. topSettingListener is captured here and used
    // only when the first click creates the top panel.
    public void initFloatingBall(TopSettingView.TopSettingListener topSettingListener) {
        if (!getCurrentPackage().equals("com.mojang.minecraftpe")) {
            floatingView = new FloatingView(context);
            floatingView.setWindowManager(windowManager);
            floatingView.setState(0, "");
            floatingView.setListener(new FloatingView.FloatingBallListener() {
                @Override
                public void onBallClick() {
                    // Clicks are turned off only while this handler runs. slideFloatingBallToEdge
                    // just starts a 300 ms animation, so clicks are back on before the slide ends.
                    floatingView.setViewClickable(false);

                    FloatingWindowReporter.reportLobbyBallClick(getCurrentPackage());

                    // The top panel is created on the first click and again after
                    // removeTopSettingView has nulled it.
                    if (topSettingView == null) {
                        initTopSettingView();
                        setTopSettingListener(topSettingListener);
                    }

                    slideFloatingBallToEdge();

                    floatingView.setViewClickable(true);
                }
            });
        }
    }

    // The guard checks repeat those in showFloatingBall, because that method returns without
    // telling the caller whether it showed anything.
    public void bounceFloatingBall() {
        showFloatingBall();

        if (floatingView == null) {
            return;
        }

        if (toastShowing) {
            return;
        }

        if (settingView != null && settingView.getVisibility() == View.VISIBLE && settingAttached) {
            return;
        }

        if (strategyView != null && strategyView.getVisibility() == View.VISIBLE && strategyAttached) {
            return;
        }

        // setListener(null) matters because a view's ViewPropertyAnimator keeps its listener
        // between animations. Without it, the listener left by slideFloatingBallToEdge would fire
        // again, hide the ball and reopen the top panel. The zero-length step lifts the ball by
        // its own height, and the second step slides it back to 0 over 300 ms.
        floatingView.animate().translationY(-floatingView.getBallViewHeight()).setListener(null).setDuration(0).start();
        floatingView.animate().translationY(0).setListener(null).setDuration(300).start();
    }

    // Shows nothing while a toast is up, or while the settings or strategy panel is both attached
    // and visible. The first call adds the ball; later calls go through updateViewLayout so
    // position changes from setPositionX take effect.
    public void showFloatingBall() {
        if (floatingView == null) {
            return;
        }

        if (toastShowing) {
            return;
        }

        if (settingView != null && settingView.getVisibility() == View.VISIBLE && settingAttached) {
            return;
        }

        if (strategyView != null && strategyView.getVisibility() == View.VISIBLE && strategyAttached) {
            return;
        }

        if (!floatingBallAttached) {
            // The flag is set before addView; if the add fails, later calls reach
            // updateViewLayout, which throws and is caught.
            floatingBallAttached = true;
            try {
                windowManager.addView(floatingView, floatingView.getLayoutParams());

                // This check reads the package from FloatingApp rather than from
                // getCurrentPackage.
                if (!FloatingApp.getInstance().getCurrentPackage().equals("com.tencent.ig")) {
                    if (PreferenceHelper.getBoolean(context, "floating_guide", true)) {
                        floatingView.setGuideVisibility(View.VISIBLE);
                        FloatingWindowReporter.reportGuideDialogShow();
                        // new Handler() binds to the calling thread's Looper, so this must run on
                        // a thread that has one, usually the main thread. After 5 s the red dot is
                        // hidden and floating_guide is cleared, so the guide appears only on the
                        // first attach per install. The guide view itself is not hidden here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (floatingView != null) {
                                    floatingView.setRedDotVisibility(View.GONE);
                                }
                                // Falls back to the application context when the field is null, so
                                // the flag is still written.
                                PreferenceHelper.putBoolean(context == null ? BaseApplication.getContext() : context, "floating_guide", false);
                            }
                        }, 5000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                windowManager.updateViewLayout(floatingView, floatingView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        floatingView.setVisibility(View.VISIBLE);
    }

    // Does nothing until the ball has been attached. On any Throwable from hiding, it reports the
    // failure and starts a service component of this app with the action "suicide".
    public void hideFloatingBall() {
        if (floatingView != null) {
            if (floatingBallAttached) {
                try {
                    floatingView.setVisibility(View.GONE);
                    windowManager.updateViewLayout(floatingView, floatingView.getLayoutParams());
                } catch (Throwable e) {
                    FloatingWindowReporter.reportBallBug();
                    String applicationId = BaseApplication.getContext().getPackageName();
                    ComponentName componentName = new ComponentName(applicationId, "com.dornezo.screencapture.AppGuardService");
                    Intent intent = new Intent("suicide");
                    intent.setComponent(componentName);
                    BaseApplication.getContext().startService(intent);

                    e.printStackTrace();
                }
            }
        }
    }

    // Runs only for an attached ball. translationY stays at minus the ball height after the slide;
    // bounceFloatingBall resets it to 0.
    public void slideFloatingBallToEdge() {
        if (floatingView != null) {
            if (floatingBallAttached) {
                floatingView.animate().translationY(-floatingView.getBallViewHeight()).setDuration(300)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (floatingView == null) {
                                    return;
                                }

                                floatingView.setVisibility(View.GONE);

                                // The side is chosen from the ball's x. 0 and 25dp are exactly the
                                // values showTopSettingFromLeft assigns, so both mean left; any
                                // other x, such as the display width set by
                                // showTopSettingFromRight, means right. At density 3, 25dp is 75
                                // px, so x = 75 opens the panel from the left. The two methods
                                // must agree on these values.
                                if (floatingView.getLayoutParams().x == 0) {
                                    showTopSettingFromLeft();
                                } else if (floatingView.getLayoutParams().x == DensityUtils.dp2px(context, 25.0F)) {
                                    showTopSettingFromLeft();
                                } else {
                                    showTopSettingFromRight();
                                }

                                // Re-applies GONE through updateViewLayout after the panel has
                                // started opening.
                                hideFloatingBall();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
            }
        }
    }

    // Shown only while both the per-package "fw_red_dot_<package>" flag and the global
    // "floating_guide" flag are true. Without a ball (the package that gets none) nothing shows.
    public void showFloatingGuide() {
        // After 5 s the dot is hidden and floating_guide is cleared, so later calls show nothing.
        // The runnable checks floatingView again because removeFloatingBall may have nulled it
        // during the delay.
        if (floatingView == null) {
            return;
        }

        if (PreferenceHelper.getBoolean(context, "fw_red_dot_" + FloatingApp.getInstance().getCurrentPackage(), true)) {
            if (PreferenceHelper.getBoolean(context, "floating_guide", true)) {
                floatingView.setRedDotVisibility(View.VISIBLE);
                FloatingWindowReporter.reportGuideDialogShow();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (floatingView == null) {
                            return;
                        }
                        floatingView.setRedDotVisibility(View.GONE);
                        PreferenceHelper.putBoolean(context, "floating_guide", false);
                    }
                }, 5000);
            }
        }
    }

    // The flag is cleared even when floatingView is already null. Afterwards initFloatingBall must
    // run again before a ball can show.
    public void removeFloatingBall() {
        floatingBallAttached = false;

        if (floatingView != null) {
            try {
                windowManager.removeViewImmediate(floatingView);
            } catch (Exception e) {

            }
            floatingView = null;
        }
    }

    StrategyView strategyView;
    private boolean strategyAttached = false;

    // Closing the panel hides it, then tries to bounce the ball back in.
    public void initStrategyView() {
        strategyView = new StrategyView(context);
        strategyView.init();
        // The close listener can only be set here, after the view exists; setStrategyCloseListener
        // throws on a null view.
        setStrategyCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStrategyView();

                bounceFloatingBall();
            }
        });
    }

    // attached is set even when addView fails, so a failed add is not retried until
    // removeStrategyView resets the flag.
    public void showStrategyView() {
        if (strategyView == null) {
            initStrategyView();
        }

        if (!strategyAttached) {
            try {
                windowManager.addView(strategyView, strategyView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            strategyAttached = true;
        }

        FloatingWindowReporter.reportGuide1Show(getCurrentPackage());

        // Start time for the duration that reportIntroPanelClose computes.
        strategyShowTime = System.currentTimeMillis();

        strategyView.show();
    }

    public void hideStrategyView() {
        // Returns without reporting when the panel was never created or is already GONE.
        if (strategyView == null || strategyView.getVisibility() == View.GONE) {
            return;
        }

        FloatingWindowReporter.reportIntroPanelClose(getCurrentPackage(), strategyShowTime);

        strategyView.hide();
    }

    // Exceptions from removal are swallowed; the flag and the reference are reset anyway.
    public void removeStrategyView() {
        strategyAttached = false;

        if (strategyView != null) {
            try {
                windowManager.removeViewImmediate(strategyView);
            } catch (Exception e) {

            }
            strategyView = null;
        }
    }

    public void setStrategyCloseListener(View.OnClickListener clickCloseListener) {
        strategyView.setClickCloseListener(clickCloseListener);
    }

    OpenMapView openMapView;
    private boolean openMapAttached = false;

    // Closing the map guide hides it and bounces the ball back.
    public void initOpenMapView() {
        openMapView = new OpenMapView(context);
        openMapView.init();
        openMapView.setClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOpenMap();

                bounceFloatingBall();
            }
        });
    }

    // The panel's top is set just below the anchor given by top and height: top 40 with height 60
    // gives mTop 100. The ball is hidden first so it does not cover the panel.
    public void showOpenMap(int top, int height) {
        hideFloatingBall();

        if (openMapView == null) {
            initOpenMapView();
        }

        openMapView.setMTop(top + height);

        if (!openMapAttached) {
            try {
                windowManager.addView(openMapView, openMapView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            openMapAttached = true;
        }

        openMapView.show();

        FloatingWindowReporter.reportGuide3MapShow(getCurrentPackage());
    }

    // After hiding, showFloatingGuide may turn on the ball's red dot, subject to its preference
    // flags.
    public void hideOpenMap() {
        if (openMapView == null || openMapView.getVisibility() == View.GONE) {
            return;
        }

        openMapView.hide();

        showFloatingGuide();
    }

    // Checks visibility only, not whether the view is attached.
    public boolean isOpenMapVisible() {
        if (openMapView == null) {
            return false;
        }

        if (openMapView.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    // Exceptions from removal are swallowed; the flag and the reference are reset anyway.
    public void removeOpenMap() {
        openMapAttached = false;

        if (openMapView != null) {
            try {
                windowManager.removeViewImmediate(openMapView);
            } catch (Exception e) {

            }
            openMapView = null;
        }
    }

    StartGameView startGameView;
    private boolean startGameAttached = false;
    // Public mirror of the panel state: true after showStartGame, false after hideStartGame or
    // removeStartGame.
    public boolean startGameVisible = false;

    // Closing the panel hides it and bounces the ball back.
    public void initStartGameView() {
        startGameView = new StartGameView(context);
        startGameView.init();
        startGameView.setClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStartGame();

                bounceFloatingBall();
            }
        });
    }

    // Hides the strategy panel (which reports its close if it was visible) and the ball before
    // showing. left sets the panel's horizontal position.
    public void showStartGame(int left) {
        hideStrategyView();

        hideFloatingBall();

        if (startGameView == null) {
            initStartGameView();
        }

        startGameView.setMLeft(left);

        if (!startGameAttached) {
            try {
                windowManager.addView(startGameView, startGameView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            startGameAttached = true;
        }

        startGameView.show();

        startGameVisible = true;

        FloatingWindowReporter.reportGuide2Show(getCurrentPackage());
    }

    public void hideStartGame() {
        if (startGameView == null || startGameView.getVisibility() == View.GONE) {
            return;
        }

        startGameView.hide();

        startGameVisible = false;
    }

    // Resets both the attach flag and the public visibility flag.
    public void removeStartGame() {
        startGameAttached = false;
        startGameVisible = false;

        if (startGameView != null) {
            try {
                windowManager.removeViewImmediate(startGameView);
            } catch (Exception e) {

            }
            startGameView = null;
        }
    }

    public SettingView settingView;
    private boolean settingAttached = false;

    // Closing the panel skips the ball bounce while the marker settings view is visible, so the
    // ball stays away while the marker window is in use.
    public void initSettingView() {
        settingView = new SettingView(context);
        settingView.init();
        settingView.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSettingView();

                if (makerSettingView == null || makerSettingView.getVisibility() != View.VISIBLE) {
                    bounceFloatingBall();
                }
            }
        });
        // Rebuilds the static crosshairTag with the same rules as the constructor and passes it to
        // CrossHairManager. An empty tag means the crosshair is off.
        settingView.setCrosshairListener(new SettingView.CrosshairListener() {
            @Override
            public void onCrosshairChanged() {
                if ("b".equalsIgnoreCase(crosshairGroup)) {
                    if (PreferenceHelper.getBoolean(context, "fw_show_crosshair", true)) {
                        crosshairTag = "fw_crosshair_skin_" + PreferenceHelper.getInt(context, "fw_crosshair_skin", 2) + "_" + PreferenceHelper.getInt(context, "fw_crosshair_color", 4) + "_" + PreferenceHelper.getInt(context, "fw_crosshair_size", 1);
                    } else {
                        crosshairTag = "";
                    }
                } else {
                    if (PreferenceHelper.getBoolean(context, "fw_show_crosshair", false)) {
                        crosshairTag = "fw_crosshair_skin_" + PreferenceHelper.getInt(context, "fw_crosshair_skin", 2) + "_" + PreferenceHelper.getInt(context, "fw_crosshair_color", 4) + "_" + PreferenceHelper.getInt(context, "fw_crosshair_size", 1);
                    } else {
                        crosshairTag = "";
                    }
                }

                CrossHairManager.setSkinName(crosshairTag);
            }
        });
    }

    // The crosshair is hidden whenever the settings panel opens. settingShowTime is the open time
    // that getPanelOpenTime and getSettingShowTime return.
    public void showSettingView() {
        if (settingView == null) {
            initSettingView();
        }

        if (!settingAttached) {
            try {
                windowManager.addView(settingView, settingView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingAttached = true;
        }

        settingShowTime = System.currentTimeMillis();

        settingView.setVisibility(View.VISIBLE);
        CrossHairManager.getInstance(context).hideCrossHair();
    }

    public String getGamePackageName() {
        return getCurrentPackage();
    }

    public long getPanelOpenTime() {
        return settingShowTime;
    }

    // Only sets GONE; no report is sent and the crosshair is not shown again here.
    public void hideSettingView() {
        if (settingView == null || settingView.getVisibility() == View.GONE) {
            return;
        }
        settingView.setVisibility(View.GONE);
    }

    // After removal, showSettingView creates a fresh view through initSettingView.
    public void removeSettingView() {
        settingAttached = false;

        if (settingView != null) {
            try {
                windowManager.removeViewImmediate(settingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingView = null;
        }
    }

    // Created lazily on the first ball click, or by a direct call to initTopSettingView.
    TopSettingView topSettingView;
    private boolean topSettingAttached = false;

    // The context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required for startActivity.
    // EXCLUDE_FROM_RECENTS keeps the share screen out of the recents list. The extra carries the
    // package name given to the constructor, not getCurrentPackage.
    public void openShareActivity() {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.setAction("showShareView");
        intent.putExtra("packageName", packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    // Changes the groups the settings view already holds, refreshes it, and sets supplyUnlocked so
    // groups passed later to setSupplyGroups are unlocked too. Requires makerSettingView, which
    // initLayoutParams creates.
    public void unlockAllSupplies() {
        List<SupplyGroupEntity> supplyGroups = makerSettingView.getData();

        for (SupplyGroupEntity groupEntity : supplyGroups) {
            groupEntity.setLocked(0);
        }

        makerSettingView.notifyDataChanged();

        supplyUnlocked = true;
    }

    public void shareApp() {
        openShareActivity();
    }

    // Counts as hidden when the panel was never created.
    public boolean isStrategyHidden() {
        return strategyView == null || strategyView.getVisibility() != View.VISIBLE;
    }

    public boolean isShowResource() {
        return showResource;
    }

    // Turning resources off hides the marker window if its settings view is visible. The check
    // reads markerView but calls makerSettingView, which relies on both being created and nulled
    // together.
    public void setShowResource(boolean showResource) {
        this.showResource = showResource;

        if (!showResource && markerView != null && makerSettingView.getVisibility() == View.VISIBLE) {
            hideMakerWindow();
        }
    }

    public boolean isShowRadar() {
        return showRadar;
    }

    public void setShowRadar(boolean showRadar) {
        this.showRadar = showRadar;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    // These setters change only memory; the preferences read in the constructor are not written
    // back here.
    public void setCraftMapIndex(int craftMapIndex) {
        this.craftMapIndex = craftMapIndex;
    }

    public void setRecordAudio(boolean recordAudio) {
        this.recordAudio = recordAudio;
    }

    public long getSettingShowTime() {
        return settingShowTime;
    }

    // Static and shared by showToast and showRoundToast across all instances. While true,
    // showFloatingBall and bounceFloatingBall do nothing. It is cleared when a toast's fade-out
    // ends, so with two overlapping toasts the first to finish clears it while the other is still
    // on screen.
    private static boolean toastShowing;

    // Static, and uses its own WindowManager from the given context. The toast fades in over 1 s,
    // starts a 1 s fade-out 4 s after the call, and is removed when the fade ends, about 5 s in
    // all. Like the other delayed steps, it needs a thread with a Looper.
    public static void showToast(Context context, SpannableStringBuilder str) {
        toastShowing = true;
        final ToastView toast = new ToastView(context);
        toast.setText(str);
        final WindowManager windowManager = WindowManagerProvider.getWindowManager(context);

        toast.setAlpha(0.f);
        toast.animate().alpha(1.f).setDuration(1000).start();
        try {
            windowManager.addView(toast, toast.getLayoutParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    toast.animate().alpha(0.f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (toast == null) {
                                return;
                            }
                            toastShowing = false;
                            // If removeViewImmediate fails, removeView is tried before giving up.
                            try {
                                windowManager.removeViewImmediate(toast);
                            } catch (Exception e) {
                                try {
                                    windowManager.removeView(toast);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 4000);
    }

    // Same sequence as showToast but with 2.5 s before the fade-out, so the round toast lasts
    // about 3.5 s.
    public static void showRoundToast(Context context, SpannableStringBuilder str) {
        toastShowing = true;
        final RoundToastView toast = new RoundToastView(context);
        toast.setText(str);
        final WindowManager windowManager = WindowManagerProvider.getWindowManager(context);

        toast.setAlpha(0.f);
        toast.animate().alpha(1.f).setDuration(1000).start();
        try {
            windowManager.addView(toast, toast.getLayoutParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    toast.animate().alpha(0.f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (toast == null) {
                                return;
                            }
                            toastShowing = false;
                            try {
                                windowManager.removeViewImmediate(toast);
                            } catch (Exception e) {
                                try {
                                    windowManager.removeView(toast);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2500);
    }

    // The two numbers come from RandomHelper.nextInt(68, 666) and nextInt(2, 25) and are placed
    // into the fw_speed_result string, which must hold two placeholders in max-then-min order.
    public static void showSpeedResult(Context context) {
        String maxSpeed = String.valueOf(RandomHelper.nextInt(68, 666));
        String minSpeed = String.valueOf(RandomHelper.nextInt(2, 25));

        String speedResult = String.format(context.getResources().getString(R.string.fw_speed_result), maxSpeed, minSpeed);

        ForegroundColorSpan maxSpeedSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fw_strategy_text));
        ForegroundColorSpan minSpeedSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fw_strategy_text));

        SpannableStringBuilder toastContent = new SpannableStringBuilder(speedResult);
        // Each span covers the number plus the two characters after it, so the text must have a
        // two-character unit right after each number. With "max 125ms min 25ms", "125" starts at 4
        // and the span runs from 4 to 9, covering "125ms".
        toastContent.setSpan(maxSpeedSpan, speedResult.indexOf(maxSpeed), speedResult.indexOf(maxSpeed) + maxSpeed.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The min-speed search starts just past the max value, so a min that also occurs inside
        // the max digits is not matched there. With "max 125ms min 25ms", indexOf("25") alone
        // would give 5, inside "125". Searching from 8 gives 14, so the span covers 14..18, that is
        // "25ms".
        toastContent.setSpan(minSpeedSpan, speedResult.indexOf(minSpeed, speedResult.indexOf(maxSpeed) + maxSpeed.length() + 1), speedResult.indexOf(minSpeed, speedResult.indexOf(maxSpeed) + maxSpeed.length() + 1) + minSpeed.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Shown through showToast, so the ball is blocked for the toast's roughly 5 s life.
        showToast(context, toastContent);
    }

    public static String getCrosshairTag() {
        return crosshairTag;
    }

    public void initTopSettingView() {
        topSettingView = new TopSettingView(context);
        topSettingView.init();
    }

    // Does nothing before the panel exists; the ball's click handler calls it right after creating
    // the panel.
    public void setTopSettingListener(TopSettingView.TopSettingListener topSettingListener) {
        if (topSettingView == null) {
            return;
        }
        topSettingView.setTopSettingListener(topSettingListener);
    }

    // Needs topSettingView and floatingView to be non-null. The ball's x is parked at 0, or at
    // 25dp on a notched device; slideFloatingBallToEdge tests exactly these values to pick the
    // left side. The panel drops in by jumping up its own height instantly and sliding to 0 over
    // 300 ms. setListener(null) clears any hide listener left on the panel's animator.
    public void showTopSettingFromLeft() {
        if (!topSettingAttached) {
            try {
                windowManager.addView(topSettingView, topSettingView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            topSettingAttached = true;
        }

        // FloatingWindowReporter has no event for the top panel showing.

        topSettingView.setVisibility(View.VISIBLE);
        // The first argument controls the left arrow and the second the right one.
        topSettingView.setArrowVisibility(View.VISIBLE, View.GONE);

        if (DeviceState.hasNotch()) {
            floatingView.setPositionX(DensityUtils.dp2px(context, 25.0F));
        } else {
            floatingView.setPositionX(0);
        }

        topSettingView.animate().translationY(-topSettingView.getTopViewHeight()).setListener(null).setDuration(0).start();
        topSettingView.animate().translationY(0).setListener(null).setDuration(300).start();
    }

    // The ball's x is set to the display width, which slideFloatingBallToEdge treats as the right
    // side. getWidth is the older display API, whose warnings the class suppresses.
    public void showTopSettingFromRight() {
        if (!topSettingAttached) {
            try {
                windowManager.addView(topSettingView, topSettingView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            topSettingAttached = true;
        }

        // FloatingWindowReporter has no event for the top panel showing.

        topSettingView.setVisibility(View.VISIBLE);
        topSettingView.setArrowVisibility(View.GONE, View.VISIBLE);

        floatingView.setPositionX(windowManager.getDefaultDisplay().getWidth());

        topSettingView.animate().translationY(-topSettingView.getTopViewHeight()).setListener(null).setDuration(0).start();
        topSettingView.animate().translationY(0).setListener(null).setDuration(300).start();
    }

    // The panel is disabled during the 300 ms slide up and re-enabled when the slide ends. The
    // listener set here stays on the panel's animator; the show methods clear it with
    // setListener(null), so a later drop-in does not re-run this hide.
    public void hideTopSettingGuide() {
        if (topSettingView == null || topSettingView.getVisibility() == View.GONE) {
            return;
        }

        topSettingView.setGuideVisibility(View.GONE);

        topSettingView.setEnabled(false);
        topSettingView.animate().translationY(-topSettingView.getTopViewHeight()).setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (topSettingView == null) {
                            return;
                        }
                        topSettingView.setEnabled(true);
                        topSettingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    // Unlike hideTopSettingGuide, the guide is hidden at the end of the slide, and the panel then
    // drops in again from the right.
    public void hideTopSettingThenRight() {
        if (topSettingView == null || topSettingView.getVisibility() == View.GONE) {
            return;
        }

        topSettingView.setEnabled(false);
        topSettingView.animate().translationY(-topSettingView.getTopViewHeight()).setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (topSettingView == null) {
                            return;
                        }
                        topSettingView.setEnabled(true);
                        topSettingView.setVisibility(View.GONE);
                        topSettingView.setGuideVisibility(View.GONE);
                        showTopSettingFromRight();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    // Same as hideTopSettingThenRight but drops back in from the left, which also moves the ball's
    // x to the left position.
    public void hideTopSettingThenLeft() {
        if (topSettingView == null || topSettingView.getVisibility() == View.GONE) {
            return;
        }

        topSettingView.setEnabled(false);
        topSettingView.animate().translationY(-topSettingView.getTopViewHeight()).setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (topSettingView == null) {
                            return;
                        }
                        topSettingView.setEnabled(true);
                        topSettingView.setVisibility(View.GONE);
                        topSettingView.setGuideVisibility(View.GONE);
                        showTopSettingFromLeft();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    // onDismiss runs only after the panel has slid out and become GONE. It is not called when the
    // panel is already hidden or is removed during the slide. onDismissListener must be non-null.
    public void hideTopSettingThen(final OnDismissListener onDismissListener) {
        if (topSettingView == null || topSettingView.getVisibility() == View.GONE) {
            return;
        }

        topSettingView.setGuideVisibility(View.GONE);

        topSettingView.setEnabled(false);
        topSettingView.animate().translationY(-topSettingView.getTopViewHeight()).setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (topSettingView == null) {
                            return;
                        }
                        topSettingView.setEnabled(true);
                        topSettingView.setVisibility(View.GONE);

                        onDismissListener.onDismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    // After removal the next ball click recreates the panel, since the click handler checks for
    // null.
    public void removeTopSettingView() {
        topSettingAttached = false;

        if (topSettingView != null) {
            try {
                windowManager.removeViewImmediate(topSettingView);
            } catch (Exception e) {

            }
            topSettingView = null;
        }
    }

    // the capture result view
    public CaptureResultView captureResultView;

    private boolean captureAttached = false;

    // Only creates the view; showCaptureResultView attaches it.
    public void initCaptureResultView() {
        captureResultView = new CaptureResultView(context);
        captureResultView.init();
    }

    // Fills the card but does not attach it. The click listener is replaced on each call, so it
    // routes with the latest path. Type 10 is handled as a recording and 11 as a screenshot; for
    // other types a click only fades the card.
    public void showCaptureResult(final int captureType, final String path) {
        if (captureResultView == null) {
            initCaptureResultView();
        }
        captureResultView.showCapture(captureType, path);
        captureResultView.setCaptureListener(new CaptureResultView.CaptureListener() {
            @Override
            public void onCaptureClick(int captureType) {
                hideCaptureResultAndRoute(captureType, path);

                switch (captureType) {
                    case 10:
                        FloatingWindowReporter.reportRecordEndNoteClick(getCurrentPackage());
                        break;
                    case 11:
                        FloatingWindowReporter.reportScreenshotNoteClick(getCurrentPackage());
                        break;
                }
            }
        });
    }

    // After the 1 s fade-in, the card stays until 4 s after the call and then fades out. The ball
    // returns through showFloatingBall when isMuteBall is set, otherwise through
    // bounceFloatingBall. If the card is removed before the 4 s are up, the runnable returns and
    // the ball is left as it is.
    public void showCaptureResultView(final boolean isMuteBall) {
        if (captureResultView == null) {
            initCaptureResultView();
        }

        if (!captureAttached) {
            try {
                this.windowManager.addView(captureResultView, captureResultView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            captureAttached = true;
        }

        FloatingWindowReporter.reportCoteShow(getCurrentPackage());

        captureResultView.setVisibility(View.VISIBLE);

        captureResultView.setAlpha(0.f);
        captureResultView.animate().alpha(1.f).setDuration(1000).setListener(null).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captureResultView == null || !captureAttached) {
                    return;
                }

                hideCaptureResult();

                if (isMuteBall) {
                    showFloatingBall();
                } else {
                    bounceFloatingBall();
                }
            }
        }, 4000);
    }

    // The card is disabled during its 1 s fade so it cannot be clicked while disappearing.
    public void hideCaptureResult() {
        if (captureResultView == null || captureResultView.getVisibility() == View.GONE) {
            return;
        }

        captureResultView.setEnabled(false);
        try {
            captureResultView.animate().alpha(0.f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (captureResultView == null) {
                        return;
                    }
                    captureResultView.setEnabled(true);
                    captureResultView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The fade here is 300 ms, shorter than the timed hide. When it ends, type 10 opens the video
    // screen and type 11 loads the full-screen image. The image view is attached only when its
    // listener reports onReady.
    public void hideCaptureResultAndRoute(final int captureType, final String filePath) {
        if (captureResultView == null || captureResultView.getVisibility() == View.GONE) {
            return;
        }

        captureResultView.setEnabled(false);
        try {
            captureResultView.animate().alpha(0.f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (captureResultView == null) {
                        return;
                    }
                    captureResultView.setEnabled(true);
                    captureResultView.setVisibility(View.GONE);

                    switch (captureType) {
                        case 10:
                            // openVideo stores this listener, and getVideoListener returns it.
                            openVideo(context, filePath, new VideoActivity.VideoListener() {
                                @Override
                                public void onClose() {
                                    FloatingWindowReporter.reportVideoPreviewClose(packageName);

                                    bounceFloatingBall();
                                }

                                @Override
                                public void onMusicChanged(boolean isRandom, int musicId) {
                                    FloatingWindowReporter.reportVideoPreviewMusicClick(packageName, isRandom, musicId);
                                }

                                @Override
                                public void onSave(boolean isRandom, int musicId, String path) {
                                    // A non-empty path counts as a successful save and is passed
                                    // to the media scanner.
                                    boolean saveSuccess = false;

                                    if (!TextUtils.isEmpty(path)) {
                                        saveSuccess = true;

                                        MediaFileHelper.scanFile(path);
                                    }
                                    FloatingWindowReporter.reportVideoPreviewSave(packageName, isRandom, musicId, saveSuccess);
                                }

                                @Override
                                public void onShare(boolean isRandom, int musicId, String videoPath) {
                                    boolean shareSuccess = false;

                                    // An empty path shows a "Shared failed." toast; otherwise the
                                    // file is scanned and shared as a video through a URI from
                                    // ShareHelper.
                                    if (TextUtils.isEmpty(videoPath)) {
                                        ToastUtils.show(context, "Shared failed.", Toast.LENGTH_SHORT);
                                    } else {
                                        shareSuccess = true;

                                        MediaFileHelper.scanFile(videoPath);

                                        ShareHelper.shareVideo(context, ShareHelper.getUriForFile(context, new File(videoPath)));
                                    }

                                    FloatingWindowReporter.reportVideoPreviewShare(packageName, isRandom, musicId, shareSuccess);
                                }
                            });
                            break;
                        case 11:
                            showFullScreenImage(filePath, new FullScreenImageView.FullScreenImageListener() {
                                @Override
                                public void onClose() {
                                    FloatingWindowReporter.reportScreenshotPreviewBack(getCurrentPackage());

                                    hideFullScreenImage();
                                }

                                @Override
                                public void onShareFacebook() {
                                    final String sharePackage = "com.facebook.katana";
                                    // Each share button first checks that the target app is
                                    // installed and shows app_not_install if not. The finally
                                    // block hides the image and reports the click even when the
                                    // share throws.
                                    if (!AppInstallChecker.isInstalled(context, sharePackage)) {
                                        ToastUtils.show(context, context.getString(R.string.app_not_install), Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    try {
                                        String shareActivityName = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
                                        ShareHelper.shareToApp(context, sharePackage, shareActivityName, filePath, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        hideFullScreenImage();

                                        FloatingWindowReporter.reportScreenshotShareClick(getCurrentPackage(), "facebook");
                                    }
                                }

                                @Override
                                public void onShareWhatsApp() {
                                    final String sharePackage = "com.whatsapp";
                                    if (!AppInstallChecker.isInstalled(context, sharePackage)) {
                                        ToastUtils.show(context, context.getString(R.string.app_not_install), Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    try {
                                        String shareActivityName = "com.whatsapp.ContactPicker";
                                        ShareHelper.shareToApp(context, sharePackage, shareActivityName, filePath, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        hideFullScreenImage();

                                        FloatingWindowReporter.reportScreenshotShareClick(getCurrentPackage(), "whatsapp");
                                    }
                                }

                                @Override
                                public void onShareInstagram() {
                                    final String sharePackage = "com.instagram.android";
                                    if (!AppInstallChecker.isInstalled(context, sharePackage)) {
                                        ToastUtils.show(context, context.getString(R.string.app_not_install), Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    try {
                                        // This target passes a null activity name, unlike the
                                        // other two, which name a specific share activity.
                                        String shareActivityName = null;
                                        ShareHelper.shareToApp(context, sharePackage, shareActivityName, filePath, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        hideFullScreenImage();

                                        FloatingWindowReporter.reportScreenshotShareClick(getCurrentPackage(), "instagram");
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                    FloatingWindowReporter.reportScreenshotPreviewBack(getCurrentPackage());

                                    hideFullScreenImage();
                                }

                                @Override
                                public void onReady() {
                                    // Called when the image is ready; only then is the full-screen
                                    // view attached and shown.
                                    showFullScreenView();
                                }
                            });
                            break;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Clears the attach flag first, which also makes a pending 4 s runnable from
    // showCaptureResultView return early.
    public void removeCaptureResult() {
        captureAttached = false;

        if (captureResultView != null) {
            try {
                windowManager.removeViewImmediate(captureResultView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            captureResultView = null;
        }
    }

    // the auto recorder highlight toast view

    public AutoRecorderPreviewView highlightPreview;
    // Replaced on each showHighlightPreview call; cancelled by both hide methods and by
    // removeHighlightPreview.
    CountDownTimer highlightTimer;
    private boolean previewAttached = false;
    // Size in bytes as a decimal string, set by setVideoSize. videoDuration comes from
    // onDurationReady. Both stay null until set and go into reports as they are.
    private String videoSize;
    private String videoDuration;
    AutoRecorderVideoActivity.AutoRecorderVideoListener autoRecorderListener;

    // File.length returns 0 for a missing file, giving "0"; a 1 MiB file gives "1048576".
    public void setVideoSize(File videoFile) {
        videoSize = String.valueOf(videoFile.length());
    }

    // Sends the highlight-end report with the current time and the "bf_gid" setting, then creates
    // the preview view.
    public void initHighlightPreview(String path) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", getCurrentPackage());
        params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
        params.put("end_ts", String.valueOf(System.currentTimeMillis()));
        ReportManager.report("main_pubg_highlight_end", params);

        highlightPreview = new AutoRecorderPreviewView(context);
        highlightPreview.showPreview();
    }

    // The click opens the video and reports it. The close button hides the preview and reports
    // close type "1". onDurationReady stores the duration and reports it with videoSize and the
    // process time from ConfigStore, so setVideoSize should run before the duration arrives.
    public void setHighlightPreviewData(final String path) {
        if (highlightPreview == null) {
            initHighlightPreview(path);
        }

        highlightPreview.setData(path);
        highlightPreview.setAutoRecorderPreviewListener(new AutoRecorderPreviewView.PreviewListener() {
            @Override
            public void onPreviewClick() {
                hideHighlightPreviewAndOpen(path);

                Map<String, String> params = new HashMap<>();
                params.put("pkg", getCurrentPackage());
                params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                ReportManager.report("main_pubg_highlight_toast_click", params);
            }

            @Override
            public void onCloseClick() {
                hideHighlightPreview();

                Map<String, String> params = new HashMap<>();
                params.put("pkg", getCurrentPackage());
                params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                params.put("type", "1");
                ReportManager.report("main_pubg_highlight_toast_close", params);
            }

            @Override
            public void onDurationReady(String duration) {
                videoDuration = duration;

                Map<String, String> params = new HashMap<>();
                params.put("pkg", getCurrentPackage());
                params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                params.put("toast_ts", String.valueOf(System.currentTimeMillis()));
                params.put("size", videoSize);
                params.put("duration", videoDuration);
                params.put("process_time", String.valueOf(ConfigStore.getProcessTime()));
                ReportManager.report("main_pubg_highlight_toast", params);
            }
        });
    }

    // The preview fades in over 1 s and starts bouncing, with 1500 passed to startBounce.
    public void showHighlightPreview(String videoPath) {
        if (highlightPreview == null) {
            initHighlightPreview(videoPath);
        }

        if (!previewAttached) {
            previewAttached = true;
            try {
                windowManager.addView(highlightPreview, highlightPreview.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FloatingWindowReporter.reportCoteShow(getCurrentPackage());

        highlightPreview.setVisibility(View.VISIBLE);

        highlightPreview.setAlpha(0.f);
        highlightPreview.animate().alpha(1.f).setDuration(1000).setListener(null).start();

        highlightPreview.startBounce(1500);

        // Counts down about 20.5 s with one-second ticks that update the on-screen countdown.
        // Expiry hides the preview and reports close type "2"; the user's close button reports
        // type "1". A countdown still running from an earlier show is cancelled first.
        if (highlightTimer != null) {
            highlightTimer.cancel();
        }
        highlightTimer = new CountDownTimer(20500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (highlightPreview == null) {
                    return;
                }

                highlightPreview.updateCountDown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                hideHighlightPreview();

                Map<String, String> params = new HashMap<>();
                params.put("pkg", getCurrentPackage());
                params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                params.put("type", "2");
                ReportManager.report("main_pubg_highlight_toast_close", params);
            }
        }.start();
    }

    // Cancelling the timer stops onFinish from firing later and sending a second close report,
    // with type "2", after a manual close.
    public void hideHighlightPreview() {
        if (highlightPreview == null || highlightPreview.getVisibility() == View.GONE) {
            return;
        }

        if (highlightTimer != null) {
            highlightTimer.cancel();
        }

        // The bounce is stopped before the 1 s fade, and the preview is disabled during the fade
        // to block clicks.
        highlightPreview.stopBounce();

        highlightPreview.setEnabled(false);
        try {
            highlightPreview.animate().alpha(0.f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (highlightPreview == null) {
                        return;
                    }
                    highlightPreview.setEnabled(true);
                    highlightPreview.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Same steps as hideHighlightPreview with a 300 ms fade. At the end it opens the auto-recorder
    // video screen, whose callbacks send both the shared preview reports and their own highlight
    // reports.
    public void hideHighlightPreviewAndOpen(final String path) {
        if (highlightPreview == null || highlightPreview.getVisibility() == View.GONE) {
            return;
        }

        if (highlightTimer != null) {
            highlightTimer.cancel();
        }

        highlightPreview.stopBounce();

        highlightPreview.setEnabled(false);
        try {
            highlightPreview.animate().alpha(0.f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (highlightPreview == null) {
                        return;
                    }
                    highlightPreview.setEnabled(true);
                    highlightPreview.setVisibility(View.GONE);

                    openAutoRecorderVideo(context, path, new AutoRecorderVideoActivity.AutoRecorderVideoListener() {
                        @Override
                        public void onClose() {
                            FloatingWindowReporter.reportVideoPreviewClose(packageName);

                            Map<String, String> params = new HashMap<>();
                            params.put("pkg", getCurrentPackage());
                            params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                            params.put("music_id", String.valueOf(PreferenceHelper.getInt(context, "current_music_id", 1)));
                            ReportManager.report("main_pubg_highlight_preview_close", params);

                            bounceFloatingBall();
                        }

                        @Override
                        public void onMusicChanged(boolean isRandom, int musicId) {
                            FloatingWindowReporter.reportVideoPreviewMusicClick(packageName, isRandom, musicId);

                            Map<String, String> params = new HashMap<>();
                            params.put("pkg", getCurrentPackage());
                            params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                            params.put("music_id", String.valueOf(musicId));
                            ReportManager.report("main_pubg_highlight_preview_music", params);
                        }

                        // The "saved" report is sent only for a non-empty path. The "save" report
                        // and the shared save report are sent on every callback, with saveSuccess
                        // telling them apart.
                        @Override
                        public void onSave(boolean isRandom, int musicId, String videoPath, long processTime) {
                            boolean saveSuccess = false;

                            if (!TextUtils.isEmpty(videoPath)) {
                                saveSuccess = true;

                                MediaFileHelper.scanFile(videoPath);

                                Map<String, String> params = new HashMap<>();
                                params.put("pkg", getCurrentPackage());
                                params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                                params.put("music_id", String.valueOf(musicId));
                                params.put("size", videoSize);
                                params.put("duration", videoDuration);
                                params.put("process_time", String.valueOf(processTime));
                                ReportManager.report("main_pubg_highlight_preview_saved", params);
                            }

                            FloatingWindowReporter.reportVideoPreviewSave(packageName, isRandom, musicId, saveSuccess);

                            Map<String, String> params = new HashMap<>();
                            params.put("pkg", getCurrentPackage());
                            params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                            params.put("music_id", String.valueOf(musicId));
                            params.put("size", videoSize);
                            params.put("duration", videoDuration);
                            ReportManager.report("main_pubg_highlight_preview_save", params);
                        }

                        @Override
                        public void onShare(boolean isRandom, int musicId, String videoPath) {
                            boolean shareSuccess = false;

                            if (TextUtils.isEmpty(videoPath)) {
                                ToastUtils.show(context, "Shared failed.", Toast.LENGTH_SHORT);
                            } else {
                                shareSuccess = true;

                                MediaFileHelper.scanFile(videoPath);

                                ShareHelper.shareVideo(context, ShareHelper.getUriForFile(context, new File(videoPath)));
                            }

                            FloatingWindowReporter.reportVideoPreviewShare(packageName, isRandom, musicId, shareSuccess);

                            Map<String, String> params = new HashMap<>();
                            params.put("pkg", getCurrentPackage());
                            params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                            params.put("music_id", String.valueOf(musicId));
                            params.put("size", videoSize);
                            params.put("duration", videoDuration);
                            ReportManager.report("main_pubg_highlight_preview_share", params);
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The timer is cancelled before the view is nulled; otherwise onFinish would still send a
    // close report after removal.
    public void removeHighlightPreview() {
        if (highlightTimer != null) {
            highlightTimer.cancel();
        }

        previewAttached = false;
        if (highlightPreview != null) {
            try {
                windowManager.removeViewImmediate(highlightPreview);
            } catch (Exception e) {
                e.printStackTrace();
            }
            highlightPreview = null;
        }
    }

    // Returns the listener stored by the latest openAutoRecorderVideo call, or null before the
    // first one.
    public AutoRecorderVideoActivity.AutoRecorderVideoListener getAutoRecorderListener() {
        return autoRecorderListener;
    }

    // The listener is stored before the activity starts. The music id is read through
    // this.context, not through the context parameter.
    public void openAutoRecorderVideo(Context context, String path, AutoRecorderVideoActivity.AutoRecorderVideoListener listener) {
        FloatingWindowReporter.reportVideoPreviewShow(getCurrentPackage());

        autoRecorderListener = listener;
        AutoRecorderVideoActivity.start(context, path);

        Map<String, String> params = new HashMap<>();
        params.put("pkg", getCurrentPackage());
        params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
        params.put("music_id", String.valueOf(PreferenceHelper.getInt(this.context, "current_music_id", 1)));
        ReportManager.report("main_pubg_highlight_preview", params);
    }

    // the full screen image view
    FullScreenImageView fullScreenImageView;

    private boolean fullScreenAttached = false;

    public void initFullScreenImage() {
        fullScreenImageView = new FullScreenImageView(context);
        fullScreenImageView.init();
    }

    // Only loads the image with its listener; the view is attached later by showFullScreenView.
    public void showFullScreenImage(String filePath, FullScreenImageView.FullScreenImageListener fullScreenImageListener) {
        if (fullScreenImageView == null) {
            initFullScreenImage();
        }
        fullScreenImageView.setImage(filePath, fullScreenImageListener);
    }

    // Called from the listener's onReady, once the image is loaded.
    public void showFullScreenView() {
        if (fullScreenImageView == null) {
            initFullScreenImage();
        }

        if (!fullScreenAttached) {
            try {
                windowManager.addView(fullScreenImageView, fullScreenImageView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            fullScreenAttached = true;
        }

        fullScreenImageView.setVisibility(View.VISIBLE);
    }

    public void hideFullScreenImage() {
        if (fullScreenImageView == null || fullScreenImageView.getVisibility() == View.GONE) {
            return;
        }
        fullScreenImageView.setVisibility(View.GONE);
    }

    // Clears the flag and reference even if removal throws.
    public void removeFullScreenImage() {
        fullScreenAttached = false;

        if (fullScreenImageView != null) {
            try {
                windowManager.removeViewImmediate(fullScreenImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fullScreenImageView = null;
        }
    }

    // the exit alert view
    private boolean exitAttached = false;

    public ExitAlertView exitAlertView;

    public void initExitAlert() {
        exitAlertView = new ExitAlertView(context);
        exitAlertView.init();
    }

    // Creates the view on demand so a listener can be set before the first showExitAlert.
    public void setExitAlertListener(ExitAlertView.ExitAlertListener listener) {
        if (exitAlertView == null) {
            initExitAlert();
        }
        exitAlertView.setListener(listener);
    }

    // attached is set even if addView fails, so the add is not retried until removeExitAlert.
    public void showExitAlert() {
        if (exitAlertView == null) {
            initExitAlert();
        }

        if (!exitAttached) {
            try {
                windowManager.addView(exitAlertView, exitAlertView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            exitAttached = true;
        }

        exitAlertView.setVisibility(View.VISIBLE);
    }

    public void hideExitAlert() {
        if (exitAlertView == null || exitAlertView.getVisibility() == View.GONE) {
            return;
        }

        exitAlertView.setVisibility(View.GONE);
    }

    public void removeExitAlert() {
        exitAttached = false;

        if (exitAlertView != null) {
            try {
                windowManager.removeViewImmediate(exitAlertView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            exitAlertView = null;
        }
    }

    // the retry permission view
    private boolean retryAttached = false;

    RetryPermissionView retryPermissionView;

    // Returns while the view is null or already GONE.
    public void hideRetryPermission() {
        if (retryPermissionView == null || retryPermissionView.getVisibility() == View.GONE) {
            return;
        }

        retryPermissionView.setVisibility(View.GONE);
    }

    public void removeRetryPermission() {
        retryAttached = false;

        if (retryPermissionView != null) {
            try {
                windowManager.removeViewImmediate(retryPermissionView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            retryPermissionView = null;
        }
    }

    // the floating record view
    private FloatingRecordView recordView;
    // recordAttached follows the window; recordVisible is the state read through isRecordVisible,
    // set by show and hide.
    private boolean recordAttached = false;
    private boolean recordVisible = false;

    // Builds the record ball only on the first call. Later calls keep the first listener.
    // showFloatingRecord needs this to have run, since it uses recordView without a null check.
    public void setFloatingRecordListener(FloatingRecordView.FloatingRecordListener listener) {
        if (recordView == null) {
            recordView = new FloatingRecordView(context);
            recordView.setWindowManager(windowManager);
            recordView.setText("");
            recordView.setListener(listener);
        }
    }

    // The new text is set right away, and refresh runs 350 ms later. The runnable checks
    // recordView because removeFloatingRecord may null it during the delay.
    public void updateRecordText(String text) {
        if (recordView == null) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordView == null) {
                    return;
                }
                recordView.refresh();
            }
        }, 350);

        recordView.setText(text);
    }

    public boolean isRecordVisible() {
        return recordVisible;
    }

    public void setRecordVisible(boolean recordVisible) {
        this.recordVisible = recordVisible;
    }

    // The first call adds the view, and later calls re-apply its layout params. The flag is set
    // after the add even if it failed.
    public void showFloatingRecord() {
        if (!recordAttached) {
            try {
                windowManager.addView(recordView, recordView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }

            recordAttached = true;
        } else {
            try {
                windowManager.updateViewLayout(recordView, recordView.getLayoutParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setRecordVisible(true);
        FloatingWindowReporter.reportRecordBallView(getCurrentPackage());
        recordView.setVisibility(View.VISIBLE);
    }

    // Does nothing unless the record ball was attached; any Throwable is caught.
    public void hideFloatingRecord() {
        if (recordView != null) {
            if (recordAttached) {
                try {
                    setRecordVisible(false);
                    recordView.setVisibility(View.GONE);
                    windowManager.updateViewLayout(recordView, recordView.getLayoutParams());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // After removal setFloatingRecordListener must run again, since it creates the view only when
    // recordView is null.
    public void removeFloatingRecord() {
        recordAttached = false;

        if (recordView != null) {
            try {
                windowManager.removeViewImmediate(recordView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            recordView = null;
        }
    }

    VideoActivity.VideoListener videoListener;

    public VideoActivity.VideoListener getVideoListener() {
        return videoListener;
    }

    // The listener is stored before VideoActivity starts; getVideoListener returns it.
    public void openVideo(Context context, String path, VideoActivity.VideoListener listener) {
        FloatingWindowReporter.reportVideoPreviewShow(getCurrentPackage());

        videoListener = listener;
        VideoActivity.start(context, path);
    }

    public boolean isUnlocked() {
        return supplyUnlocked;
    }

    private KillAnimView killAnimView;
    private boolean killAnimAttached;

    // Unlike the other show methods, addView is not wrapped in try. A failure reaches the caller
    // with the flag still false, so the next call tries the add again.
    public void showKillAnim(int killCount, int knockOutCount) {
        if (killAnimView == null) {
            killAnimView = KillAnimView.create(context);
        }
        if (!killAnimAttached) {
            windowManager.addView(killAnimView, killAnimView.getLayoutParams());
            killAnimAttached = true;
        }
        killAnimView.play(killCount, knockOutCount);
    }

    // The attach flag is cleared only when a view exists.
    public void removeKillAnim() {
        if (killAnimView != null) {
            try {
                windowManager.removeViewImmediate(killAnimView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            killAnimAttached = false;
            killAnimView = null;
        }
    }

    // Supplies the package used in most reports and for the ball gate in initFloatingBall. The
    // guide code at showFloatingBall and showFloatingGuide asks FloatingApp instead.
    public abstract String getCurrentPackage();

    // Each hide method returns early when its view is missing or already GONE. The kill animation
    // has no hide step. Hiding a visible strategy panel still sends its close report, and hiding a
    // visible map guide may turn on the ball's red dot.
    public void hideAllViews() {
        hideFloatingBall();
        hideFloatingRecord();
        hideMakerWindow();
        hideSettingView();
        hideStrategyView();
        hideTopSettingGuide();
        hideCaptureResult();
        hideFullScreenImage();
        hideExitAlert();
        hideRetryPermission();
        hideStartGame();
        hideOpenMap();
        hideHighlightPreview();
    }

    // Afterwards initLayoutParams, initFloatingBall and setFloatingRecordListener must run again
    // before their overlays can show. The toasts from showToast and showRoundToast are not tracked
    // here and remove themselves.
    public void removeAllViews() {
        removeFloatingBall();
        removeFloatingRecord();
        removeMakerWindow();
        removeSettingView();
        removeStrategyView();
        removeTopSettingView();
        removeCaptureResult();
        removeFullScreenImage();
        removeExitAlert();
        removeRetryPermission();
        removeStartGame();
        removeOpenMap();
        removeKillAnim();
        removeHighlightPreview();
    }

    // Passed to hideTopSettingThen, which calls it once the top panel has slid out.
    public interface OnDismissListener {
        void onDismiss();
    }
}
