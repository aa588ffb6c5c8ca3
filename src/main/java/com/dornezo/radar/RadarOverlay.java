/*
 * Process-wide singleton that owns a full-screen overlay window hosting a RadarFloatingView.
 * getInstance tries to attach the window when called on the main thread with a non-null context.
 * Until attach succeeds, every other method returns without effect. setImageRect is forwarded only
 * on its first call made while attached.
 */
package com.dornezo.radar;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dornezo.radar.RadarItem;
import com.dornezo.permission.util.OverlayTypeHelper;

import java.util.ArrayList;

public class RadarOverlay {
    /**
     * Volatile, so that reads on other threads see the value written by attach.
     */
    volatile boolean attached = false;
    private WindowManager windowManager;
    private RadarFloatingView floatingView;
    private boolean imageRectSet = false;

    private RadarOverlay() {
    }

    public static RadarOverlay getInstance(Context context) {
        if (!InstanceHolder.instance.attached && context != null) {
            // Off the main thread, the instance is returned unattached; a later main-thread call
            // tries again.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                InstanceHolder.instance.attach(context);
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * If anything throws, the trace is printed and attached stays false, so the next getInstance
     * retries, even though the fields may already have been assigned.
     */
    public void attach(Context context) {
        if (attached) {
            return;
        }
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            floatingView = new RadarFloatingView(context);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 0;
            params.type = OverlayTypeHelper.getWindowType();
            params.format = PixelFormat.RGBA_8888;
            // Not focusable and not touchable, so key and touch input go to the windows
            // underneath.
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            windowManager.addView(floatingView, params);
            attached = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isAttached() {
        return attached;
    }

    public void show() {
        if (!attached || floatingView == null) {
            return;
        }
        floatingView.setVisibility(View.VISIBLE);
    }

    public boolean isVisible() {
        if (!attached || floatingView == null) {
            return false;
        }
        return floatingView.getVisibility() == View.VISIBLE ? true : false;
    }

    public void hide() {
        if (!attached || floatingView == null) {
            return;
        }
        floatingView.setVisibility(View.GONE);
    }

    public void clearRadar() {
        if (!attached) {
            return;
        }
        if (floatingView != null) {
            floatingView.clear();
        }
    }

    public void updateTargets(int heading, ArrayList<RadarItem> targets) {
        if (!attached) {
            return;
        }
        if (floatingView != null) {
            floatingView.updateTargets(heading, targets);
        }
    }

    /**
     * Only the first rect is used; the flag is set before forwarding, and later calls are ignored
     * even when the rect differs.
     */
    public void setImageRect(Rect imageRect) {
        if (!attached) {
            return;
        }
        if (!imageRectSet && floatingView != null) {
            imageRectSet = true;
            floatingView.setImageRect(imageRect);
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance; the JVM makes that initialization happen once.
     */
    public static class InstanceHolder {
        private static final RadarOverlay instance = new RadarOverlay();
    }
}
