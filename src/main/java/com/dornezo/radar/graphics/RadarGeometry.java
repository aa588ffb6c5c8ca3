/*
 * Singleton that turns radar angles into pixel positions on an ellipse around a marker center, and
 * holds icon sizes from IconCache scaled to screen density. diameter and the offsets start at
 * zero, so the position methods give meaningful results only after setDiameter and setOffsetX. The
 * floating view also uses it for collision checks.
 */
package com.dornezo.radar.graphics;

import android.content.Context;
import android.graphics.Bitmap;

public class RadarGeometry {
    private final float baseWidth = 131f;
    private final float baseHeight = 282f;
    private static RadarGeometry instance;
    public final double scaleX = 0.800000011920929;
    public final double scaleY = 0.11760000139474869;
    public int ringWidth;
    public int ringHeight;
    public int carWidth;
    public int carHeight;
    public int bigCarWidth;
    public int bigCarHeight;
    public int diameter;
    public int offsetX;
    private int markerOffsetX;
    private int markerOffsetY;
    private int maxAlpha = 255;
    private Context context;

    /**
     * Needs non-null ring, car and big-car bitmaps from IconCache, since their sizes are read
     * straight away.
     */
    private RadarGeometry(Context context) {
        this.context = context;
        Bitmap normalRing = IconCache.getInstance(context).getBitmap(IconCache.IconType.NORMAL_RING);
        ringWidth = scaleToDensity(normalRing.getWidth());
        ringHeight = scaleToDensity(normalRing.getHeight());
        Bitmap car = IconCache.getInstance(context).getBitmap(IconCache.IconType.CAR);
        carWidth = scaleToDensity(car.getWidth());
        carHeight = scaleToDensity(car.getHeight());
        Bitmap bigCar = IconCache.getInstance(context).getBitmap(IconCache.IconType.BIG_CAR);
        bigCarWidth = scaleToDensity(bigCar.getWidth());
        bigCarHeight = scaleToDensity(bigCar.getHeight());
    }

    public static RadarGeometry getInstance(Context c) {
        if (instance == null) {
            synchronized (RadarGeometry.class) {
                if (instance == null)
                    instance = new RadarGeometry(c);
            }
        }
        return instance;
    }

    public void setDiameter(int diameter) {
        this.diameter = diameter;
        // Both offsets scale linearly with the diameter: 1080 gives 131 and 282, and 2160 gives
        // 262 and 564.
        markerOffsetX = (int) (this.diameter * baseWidth / 1080.0f);
        markerOffsetY = (int) (this.diameter * baseHeight / 1080.0f);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public PixelPoint getCenterPoint() {
        PixelPoint markerCenterPoint = new PixelPoint();
        markerCenterPoint.posX = markerOffsetX + offsetX;
        markerCenterPoint.posY = markerOffsetY + diameter / 2;
        return markerCenterPoint;
    }

    public PixelPoint getRingPoint(int angle) {
        PixelPoint ringPoint = new PixelPoint();
        // The ellipse has half-axes ringWidth/2 and ringHeight/2 (integer halves). Because of the
        // negative signs, angle 0 lies left of the center and 90 lies above it.
        ringPoint.posX = (int) ((-ringWidth / 2) * Math.cos(Math.toRadians(angle))) + markerOffsetX + offsetX;
        ringPoint.posY = (int) ((-ringHeight / 2) * Math.sin(Math.toRadians(angle))) + markerOffsetY + diameter / 2;
        return ringPoint;
    }

    public PixelPoint getBigCarPoint(int angle) {
        PixelPoint bigCarPoint = new PixelPoint();
        // Centered horizontally on the icon by subtracting half of bigCarWidth; unlike the ring
        // point, y uses neither marker offset nor offsetX.
        bigCarPoint.posX = (int) (scaleX * -diameter * Math.cos(Math.toRadians(angle)) + offsetX - bigCarWidth / 2f);
        bigCarPoint.posY = (int) (diameter * -0.7360000109672546 * Math.sin(Math.toRadians(angle)) + diameter * 0.9176000133156776);
        return bigCarPoint;
    }

    public int angleDifference(int aAngle, int bAngle) {
        // Example: a=10, b=100 gives 0, and a=100, b=10 gives 180. The result stays in 0..359
        // while a-b is at least -450.
        return ((aAngle - bAngle + 90) + 360) % 360;
    }

    public int getAlpha(int angle, float startFadingPos) {
        // Inside the open range 45..135 the value is scaled by 0.3. At startFadingPos 0.65 this
        // gives 38 inside the range and 102 outside it.
        if (angle > 45 && angle < 135) {
            return (int) ((int) (maxAlpha * ((startFadingPos - 0.65) * 0.5 / (1.0 - 0.8) + 0.5)) * 0.3);
        }
        return (int) (maxAlpha * ((startFadingPos - 0.65) * 0.6 / (1.0 - 0.8) + 0.4));
    }

    public int scaleToDensity(int val) {
        // Treats the stored size as three times the base density, so 90 at density 2 gives 60.
        return (int) (val / 3.0 * context.getResources().getDisplayMetrics().density);
    }

    public boolean isColliding(int aAngleDeg, int bAngleDeg) {
        // Uses the same ellipse as getRingPoint but without the sign flips, which leaves the
        // distance unchanged. Points count as colliding when they are at most carWidth apart, so
        // equal angles always collide.
        double aX = ringWidth / 2 * Math.cos(Math.toRadians(aAngleDeg));
        double aY = ringHeight / 2 * Math.sin(Math.toRadians(aAngleDeg));
        double bX = ringWidth / 2 * Math.cos(Math.toRadians(bAngleDeg));
        double bY = ringHeight / 2 * Math.sin(Math.toRadians(bAngleDeg));
        double distance = Math.sqrt(Math.pow(aX - bX, 2) + Math.pow(aY - bY, 2));
        return distance > carWidth ? false : true;
    }

}
