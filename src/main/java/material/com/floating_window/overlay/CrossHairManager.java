/*
 * Keeps a single crosshair overlay view in the window manager and rebuilds it whenever its
 * settings or skin change. updateConfig and setSkinName store the settings in static fields. When
 * a value changes, they remove the current view and drop the instance. The next getInstance call
 * then builds a new manager, whose constructor reads the screen size and calls initView to create
 * the view hidden. Adding, removing and showing or hiding the view are posted to the main looper.
 * The first show after the view has been GONE also sends a report whose fields come from parts of
 * the skin name.
 */
package material.com.floating_window.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.garsario.data.manager.SaveGameManager;
import com.dornezo.report.ReportManager;

import java.util.HashMap;

import material.com.base.utils.Logger;
import material.com.base.utils.ScreenUtils;
import material.com.floating_window.FloatingApp;
import material.com.floating_window.component.CrossHairView;
import material.com.floating_window.utils.AppVersion;
import material.com.floating_window.utils.SkinResources;

public class CrossHairManager {

    private String tag = CrossHairManager.class.getSimpleName();

    private static CrossHairManager instance;

    /**
     * Stays 0 until updateConfig runs, and is read only when a view is built.
     */
    private static float crossHairScale = 0;

    private Context context;

    private CrossHairView crossHairView;

    private WindowManager windowManager;

    private int screenWidth;

    private int screenHeight;

    private Handler mainHandler;

    /**
     * Created on first use and bound to the main looper, so every posted runnable runs in order on
     * the main thread.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    /**
     * Each value starts at -1, so the first updateConfig call with any other value counts as a
     * change.
     */
    private static int crosshairLength = -1;
    private static int crosshairColor = -1;
    private static int crosshairGap = -1;
    /**
     * An empty value makes getSkinName fall back to FloatingOverlayManager.getCrosshairTag().
     */
    private static String skinName = "";

    /**
     * A change in color, gap or length removes the current view and drops the instance, so the next
     * getInstance builds a view with the new values. A scale change alone only takes effect on the
     * next rebuild.
     */
    public static void updateConfig(int color, int gap, int length, float scale) {
        if (crosshairColor != color
                || crosshairGap != gap
                || crosshairLength != length) {
            crosshairColor = color;
            crosshairGap = gap;
            crosshairLength = length;

            if (instance != null)
                instance.removeCrossHair();
            instance = null;

        }
        crossHairScale = scale;
    }

    public static int getCrosshairColor() {
        return crosshairColor;
    }

    public static int getCrosshairGap() {
        return crosshairGap;
    }

    public static int getCrosshairLength() {
        return crosshairLength;
    }

    public static float getCrossHairScale() {
        return crossHairScale;
    }

    public static void setSkinName(String name) {
        // TextUtils.equals treats two nulls as equal, so only a real change drops the view and the
        // instance.
        if (!TextUtils.equals(skinName, name)) {
            skinName = name;

            if (instance != null)
                instance.removeCrossHair();
            instance = null;
        }
    }

    public static String getSkinName() {
        // The fallback tag is written back to skinName, so a later setSkinName call with that same
        // tag sees no change and keeps the view.
        skinName = AppVersion.isBlank(skinName) ? FloatingOverlayManager.getCrosshairTag() : skinName;
        return skinName;
    }

    /**
     * A context passed while an instance exists is ignored. A new one is used only after
     * updateConfig or setSkinName has cleared the instance.
     */
    public static CrossHairManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CrossHairManager.class) {
                if (instance == null) {
                    instance = new CrossHairManager(context);
                }
            }
        }

        return instance;
    }

    public void showCrossHair() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // When initView returned early because the skin was blank or its resId was 0, the
                // view is null and showing does nothing.
                if (crossHairView != null) {
                    // The report is sent only when the view goes from GONE to shown, so repeated
                    // show calls do not report again.
                    if (crossHairView.getVisibility() == View.GONE) {
                        // add the report
                        try {
                            // Fields 3, 4 and 5 of the name split on "_" become crosshair, color
                            // and size; for example, "a_b_c_d_e_f" gives "d", "e" and "f". A name
                            // with fewer than six parts throws, and the catch skips the report.
                            String parts[] = parseSkinName(getSkinName());

                            if (parts != null) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("pkg", FloatingApp.getInstance().getCurrentPackage());
                                params.put("pkgVer", AppVersion.getVersionName(context));
                                params.put("crosshair", parts == null ? "" : parts[3]);
                                params.put("color", parts == null ? "" : parts[4]);
                                params.put("size", parts == null ? "" : parts[5]);
                                params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                                ReportManager.onEvent("main_pubg_crosshair_show", params);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (crossHairView.getVisibility() != View.VISIBLE)
                        crossHairView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        // When this returns early, the manager still exists but holds a null view.
        if (AppVersion.isBlank(getSkinName())) {
            Logger.log(tag, "cross hair skin is non-existent");

            return;
        }

        // A resId of 0 means SkinResources found no resource for the skin.
        int resId = SkinResources.getResId(getSkinName());
        if (resId == 0) {
            Logger.log(tag, "resId is non-existent");

            return;
        }

        // The view takes the static settings as they are now. It starts GONE, so the first
        // showCrossHair call counts as a transition and reports.
        crossHairView = new CrossHairView(context, screenWidth, screenHeight, getCrosshairColor(), getCrosshairGap(), getCrosshairLength(), getCrossHairScale(), getSkinName(), resId);
        crossHairView.init();
        crossHairView.setVisibility(View.GONE);

        // addView is posted to the main thread. If it fails, the exception is printed and the view
        // stays detached.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (windowManager != null) {
                        windowManager.addView(crossHairView, crossHairView.getLayoutParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * constructor
     *
     * @param context context
     */
    private CrossHairManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        // The screen size is read once for each instance and passed to the view.
        screenWidth = ScreenUtils.getScreenWidth(this.context);
        screenHeight = ScreenUtils.getScreenHeight(this.context);

        initView();
    }

    /**
     * hide cross hair
     */
    public void hideCrossHair() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Hiding only changes visibility, so the view stays attached and can be shown
                // again without a rebuild.
                if (crossHairView != null && crossHairView.getVisibility() != View.GONE) {
                    crossHairView.setVisibility(View.GONE);
                }
            }
        });
    }

    // Takes the view out of the window manager, so a dropped instance leaves no window behind.
    private void removeCrossHair() {
        // The field is cleared at once, so show or hide runnables that run later see null and do
        // nothing. The detached view is removed through a local copy.
        final CrossHairView view = crossHairView;
        crossHairView = null;
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (view != null && windowManager != null) {
                        windowManager.removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null for a blank name, which makes showCrossHair skip its report.
     */
    private String[] parseSkinName(String skinName) {
        if (AppVersion.isBlank(skinName)) {
            return null;
        }

        return skinName.split("_");
    }
}
