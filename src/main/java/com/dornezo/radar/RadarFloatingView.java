/*
 * Full-screen layout that keeps one marker per current radar item, plus a list of markers that are
 * still fading out after their item disappeared. setImageRect sizes the shared RadarGeometry and
 * the ring. updateTargets is then called with a heading and the current items: it matches items to
 * existing markers by angle, creates markers for new items and retires the rest. The ring and
 * every marker are built with this view as their parent and read the same geometry singleton.
 */
package com.dornezo.radar;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.Surface;
import android.view.WindowManager;

import com.dornezo.radar.RadarItem;
import com.dornezo.radar.graphics.RadarGeometry;
import com.dornezo.radar.overlay.RingMarker;
import com.dornezo.radar.overlay.TargetMarker;

import java.util.ArrayList;

import material.com.base.util.ScreenUtil;

public class RadarFloatingView extends ConstraintLayout {
    private Context context;
    private RingMarker markerController;
    /**
     * Starts at ROTATION_90, so the first updateTargets calls updateLayout only when the display
     * reports a different rotation.
     */
    private int displayRotation = Surface.ROTATION_90;
    private ArrayList<TargetMarker> blips = new ArrayList<>();
    private ArrayList<TargetMarker> fadingBlips = new ArrayList<>();
    private RadarGeometry geometry;
    /**
     * Heading from the previous updateTargets call, or -1 before the first one; the collision
     * check below reads it before it is overwritten.
     */
    private int angle = -1;

    public RadarFloatingView(Context context) {
        super(context);
        this.context = context;
        this.geometry = RadarGeometry.getInstance(context);
        this.markerController = new RingMarker(context, this);
    }

    /**
     * The diameter comes from the screen height. offsetX is half the image rect's width, except on
     * the one device brand tested here, where it is half the screen width. The ring is refreshed
     * only after both are set because its positions derive from them.
     */
    public void setImageRect(Rect imageRect) {
        geometry.setDiameter(ScreenUtil.getScreenHeight(context));
        if (!Build.BRAND.equalsIgnoreCase("huawei")) {
            geometry.setOffsetX(imageRect.width() / 2);
        } else {
            geometry.setOffsetX(ScreenUtil.getScreenWidth(context) / 2);
        }
        markerController.refresh();
        markerController.setSide(displayRotation);
    }

    /**
     * Changes the caller's list: every matched item is removed from targets. Matching uses exact
     * angle equality, and each old marker can match at most once, so a second item at the same
     * angle gets a new marker.
     */
    public void updateTargets(int heading, ArrayList<RadarItem> targets) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenRotation = windowManager.getDefaultDisplay().getRotation();

        if (displayRotation != screenRotation) {
            displayRotation = screenRotation;
            markerController.updateLayout(displayRotation);
        }

        if (targets.isEmpty()) {
            markerController.setState(0);
        } else {
            markerController.setState(1);
        }

        ArrayList<TargetMarker> tempBlips = new ArrayList<>();
        // Example: markers at 30 and 200 with items at 30 and 90. Marker 30 moves to tempBlips,
        // item 90 gets a new marker below, and marker 200 is left in blips to be retired.
        for (int i = 0; i < targets.size(); i++) {
            for (int j = 0; j < blips.size(); j++) {
                if (targets.get(i).getAngle() == blips.get(j).getTarget().getAngle()) {
                    tempBlips.add(blips.get(j));
                    blips.remove(j);
                    targets.remove(i);
                    i--;
                    break;
                }
            }
        }
        for (int i = 0; i < tempBlips.size(); i++) {
            tempBlips.get(i).updateHeading(heading);
        }
        for (int i = 0; i < targets.size(); i++) {
            TargetMarker targetMarker = new TargetMarker(context, this);
            targetMarker.setTarget(targets.get(i));
            targetMarker.setHeading(heading);
            targetMarker.setSide(displayRotation);
            tempBlips.add(targetMarker);
        }
        // Leftover markers whose type is "foot" or "car" are cleared at once. Any other type shows
        // its miss state and joins fadingBlips instead.
        while (blips.size() > 0) {
            RadarItem target = blips.get(0).getTarget();
            if (target.getType().equals("foot") || target.getType().equals("car")) {
                blips.get(0).clear();
                blips.remove(0);
            } else {
                TargetMarker targetMarker = blips.get(0);
                targetMarker.showMiss();
                fadingBlips.add(targetMarker);
                blips.remove(0);
            }
        }
        for (int i = 0; i < fadingBlips.size(); i++) {
            // Finished fades are dropped; the i-- keeps the next element from being skipped after
            // removal.
            if (fadingBlips.get(i).isFinished()) {
                fadingBlips.remove(i);
                i--;
            }
        }
        // Fading markers are turned only when the heading changed since the last call, while live
        // markers were updated above on every call.
        if (angle != heading) {
            for (int i = 0; i < fadingBlips.size(); i++)
                fadingBlips.get(i).updateHeading(heading);
        }
        // Matched markers come first, followed by the new ones.
        blips = tempBlips;
        // track collision
        for (int i = 0; i < blips.size(); i++) {
            // Both angles are taken relative to the previous heading plus 90. Any fading marker
            // whose ring position lies within carWidth of a live marker's position is cleared and
            // removed.
            int aAngleDeg = 90 + blips.get(i).getTarget().getAngle() - angle;
            for (int j = 0; j < fadingBlips.size(); j++) {
                int bAngleDeg = 90 + fadingBlips.get(j).getTarget().getAngle() - angle;
                if (RadarGeometry.getInstance(context).isColliding(bAngleDeg, aAngleDeg)) {
                    // destroy
                    fadingBlips.get(j).clear();
                    fadingBlips.remove(j);
                    j--;
                }
            }
        }
        // update angle
        angle = heading;
    }

    /**
     * Only the ring is cleared; live and fading markers stay in their lists.
     */
    public void clear() {
        markerController.clear();
    }
}
