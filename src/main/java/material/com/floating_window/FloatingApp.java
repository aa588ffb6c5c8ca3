/*
 * Keeps one process-wide FloatingApp that owns the current game's FloatingOverlayManager and
 * reacts to its panels. open creates the instance on first use and, through openOverlay, swaps in
 * a new overlay when the package changes, picking one of two game-specific overlays or a generic
 * one by package name. hide, onKill and the getters act on whichever overlay is current, and close
 * tears it down and drops the instance. Three listener objects route clicks from the panels back
 * to the current overlay.
 */
package material.com.floating_window;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dornezo.config.ConfigStore;
import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.SupplyGroupEntity;
import com.garsario.data.entity.SupplyInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import material.com.floating_window.component.ExitAlertView;
import material.com.floating_window.component.MakerSettingView;
import material.com.floating_window.component.TopSettingView;
import material.com.floating_window.overlay.CrossHairManager;
import material.com.floating_window.overlay.CustomPackageOverlay;
import material.com.floating_window.overlay.FloatingOverlayManager;
import material.com.floating_window.overlay.FortniteOverlay;
import material.com.floating_window.overlay.PubgOverlay;

/**
 * The floating window of the game in front: holds that game's overlay and wires its panels. It
 * exists from the first open until close().
 */
public class FloatingApp {
    /**
     * Null before the first open and after close; getInstance returns null then.
     */
    private static FloatingApp instance;

    private final Context context;
    private FloatingOverlayManager currentOverlay;
    private String currentPackage = "";

    private FloatingApp(Context context) {
        // The application context is kept so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static FloatingApp getInstance() {
        return instance;
    }

    /**
     * Shows the floating window of the given game, creating its overlay when the game changed.
     */
    public static FloatingApp open(Context context, String pkg) {
        // Only the first call's context is used; later calls reuse the instance and just switch or
        // re-show the overlay.
        if (instance == null) {
            instance = new FloatingApp(context);
        }
        instance.openOverlay(pkg);
        return instance;
    }

    /**
     * Ends the session: every view of the overlay is removed, the crosshair's window too (a skin
     * change takes it away).
     */
    public static void close() {
        if (instance != null && instance.currentOverlay != null) {
            instance.currentOverlay.removeAllViews();
        }
        CrossHairManager.setSkinName("");
        // The next open builds a new FloatingApp, and with it a new overlay.
        instance = null;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    public FloatingOverlayManager getCurrentOverlay() {
        return currentOverlay;
    }

    /**
     * Hides every view while the game is not in front.
     */
    public void hide() {
        if (currentOverlay != null) {
            currentOverlay.hideAllViews();
        }
    }

    /**
     * A kill was announced: the kill animation shows its place in the streak.
     */
    public void onKill(int type, int sort) {
        if (currentOverlay != null) {
            // type has no effect here; the second argument is fixed at 0.
            currentOverlay.showKillAnim(sort, 0);
        }
    }

    private void openOverlay(String pkg) {
        // Rebuilds only on the first call or when the package changes, so reopening the same game
        // keeps its overlay and just shows the ball again; the old overlay's views go first so
        // they do not stay on screen.
        if (currentOverlay == null || !pkg.equals(currentPackage)) {
            if (currentOverlay != null) {
                currentOverlay.removeAllViews();
            }
            currentPackage = pkg;
            if ("com.tencent.ig".equals(pkg)) {
                currentOverlay = new PubgOverlay(context, pkg);
            } else if ("com.epicgames.fortnite".equals(pkg)) {
                currentOverlay = new FortniteOverlay(context, pkg);
            } else {
                currentOverlay = new CustomPackageOverlay(context, pkg);
            }
            // Layout params first, then both listeners, then the ball with the top-setting
            // listener, so the ball is set up before showFloatingBall runs.
            currentOverlay.initLayoutParams();
            currentOverlay.setMakerSettingListener(makerSettingListener);
            currentOverlay.setExitAlertListener(exitAlertListener);
            currentOverlay.initFloatingBall(topSettingListener);
        }
        currentOverlay.showFloatingBall();

        // Set by each game launch: the boost result is shown once, when the game comes up.
        if (ConfigStore.getBoolean("key_show_speed_result", false)) {
            ConfigStore.putBoolean("key_show_speed_result", false);
            FloatingOverlayManager.showSpeedResult(context);
        }
    }

    /**
     * Each action first dismisses the top-setting panel and acts only in the dismiss callback, so
     * the next view opens after the panel is gone; the callbacks read currentOverlay at that time.
     */
    private final TopSettingView.TopSettingListener topSettingListener = new TopSettingView.TopSettingListener() {
        @Override
        public void onSettingClick() {
            currentOverlay.hideTopSettingThen(new FloatingOverlayManager.OnDismissListener() {
                @Override
                public void onDismiss() {
                    currentOverlay.showSettingView();
                }
            });
        }

        @Override
        public void onStrategyClick() {
            currentOverlay.hideTopSettingThen(new FloatingOverlayManager.OnDismissListener() {
                @Override
                public void onDismiss() {
                    currentOverlay.showStrategyView();
                }
            });
        }

        @Override
        public void onShareClick() {
            currentOverlay.hideTopSettingThen(new FloatingOverlayManager.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Sharing opens no panel, so the ball bounces back as after a plain dismiss.
                    currentOverlay.shareApp();
                    currentOverlay.bounceFloatingBall();
                }
            });
        }

        @Override
        public void onExitClick() {
            currentOverlay.hideTopSettingThen(new FloatingOverlayManager.OnDismissListener() {
                @Override
                public void onDismiss() {
                    currentOverlay.showExitAlert();
                }
            });
        }

        @Override
        public void onDismiss() {
            currentOverlay.hideTopSettingThen(new FloatingOverlayManager.OnDismissListener() {
                @Override
                public void onDismiss() {
                    currentOverlay.bounceFloatingBall();
                }
            });
        }
    };

    private final ExitAlertView.ExitAlertListener exitAlertListener = new ExitAlertView.ExitAlertListener() {
        @Override
        public void onExit() {
            currentOverlay.hideExitAlert();
            // The guard ends the session and stops watching.
            Intent intent = new Intent("suicide");
            // The service is named by a string, so renaming its class is not caught at compile
            // time.
            intent.setComponent(new ComponentName(context.getPackageName(), "com.dornezo.screencapture.AppGuardService"));
            context.startService(intent);
        }

        @Override
        public void onCancel() {
            // Cancelling returns to the floating ball, as dismissing the top panel does.
            currentOverlay.hideExitAlert();
            currentOverlay.bounceFloatingBall();
        }
    };

    private final MakerSettingView.MakerSettingListener makerSettingListener = new MakerSettingView.MakerSettingListener() {
        @Override
        public void onGroupsChanged(Set<String> checkedGroupIds) {
            // Reloads every supply of the current overlay's package from the database on the
            // calling thread and keeps those whose group id is checked; an empty set shows none.
            List<SupplyInfoEntity> shown = new ArrayList<>();
            for (SupplyInfoEntity supply : AppDatabase.getInstance().supplyDao().getSupplies(currentOverlay.getCurrentPackage())) {
                if (checkedGroupIds.contains(supply.gid)) {
                    shown.add(supply);
                }
            }
            currentOverlay.setSupplyInfos(shown);
        }

        @Override
        public void onLockedGroupClick(SupplyGroupEntity group) {
            // A locked group is not opened here; the click leads to sharing the app instead.
            currentOverlay.shareApp();
        }
    };
}
