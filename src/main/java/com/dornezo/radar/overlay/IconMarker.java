/*
 * Shows a large icon for a target on the shared container, and only while the target's relative
 * angle is strictly between 45 and 135 degrees. setTarget and setHeading must be called before
 * setSide, because setSide reads both to pick the bitmap and place the view. After that,
 * updateLayout repositions the icon and clear removes it, and buildLayoutParams sets its position,
 * tilt and opacity together.
 */
package com.dornezo.radar.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.dornezo.radar.graphics.IconCache;
import com.dornezo.radar.graphics.PixelPoint;

public class IconMarker extends RadarMarker {
    private ImageView icon;

    public IconMarker(Context context, ConstraintLayout container) {
        super(context, container);
        icon = new ImageView(this.context);
    }

    public void setVisibility(int visibility)
    {
        icon.setVisibility(visibility);
    }

    /**
     * Example: degree 90 shows the icon, while exactly 45 or 135 hide it, because both bounds are
     * exclusive.
     */
    public void updateLayout(int degree)
    {
        if(degree > 45 && degree < 135){
            icon.setVisibility(View.VISIBLE);
        }else{
            icon.setVisibility(View.GONE);
        }

        icon.setLayoutParams(buildLayoutParams(degree));
    }

    public void setBitmap(Bitmap bitmap)
    {
        if(icon != null)icon.setImageBitmap(bitmap);
    }

    @Override
    public void setSide(int side) {
        super.setSide(side);
        icon.setImageBitmap(loadIcon());

        int degree = config.angleDifference(target.getAngle(), heading);

        // Android throws if a view that already has a parent is added again, so clear must run
        // before another setSide.
        layout.addView(icon, buildLayoutParams(degree));
    }

    private ConstraintLayout.LayoutParams buildLayoutParams(int degree)
    {
        // Map the clamped factor 0.65..0.85 onto an alpha of 0.6..1.0
        double alpha = (getAlphaFactor() - 0.65) * 0.4 / 0.19999999999999996 + 0.6;
        // Example: a factor of 0.75 gives 0.8, so the image alpha is 204.
        icon.setImageAlpha((int)(alpha * 255));

        int w = config.bigCarWidth;
        int h = config.bigCarHeight;

        PixelPoint point = config.getBigCarPoint(degree);

        // Tilts by 0.4 of the offset from 90 degrees, so 45 gives 18 degrees and 135 gives -18.
        icon.setRotation((90 - degree) * 0.4f);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(w,h);
        // Side 1 measures the margin from the parent's right edge. Any other side mirrors it about
        // offsetX*2 from the left, subtracting the width.
        if(side == 1){
            params.endToEnd = 0;
            params.rightMargin = point.posX;
        }else{
            params.startToStart = 0;
            params.leftMargin = config.offsetX*2 - point.posX - w;
        }
        params.topToTop = 0;
        params.topMargin = point.posY;

        return params;
    }

    /**
     * Returns null for any type other than the four listed, which leaves the view without an
     * image.
     */
    public Bitmap loadIcon()
    {
        String icon_type = target.getType();

        Bitmap bitmap = null;

        if(icon_type.equals("bullet")){
            bitmap = IconCache.getInstance(context).getBitmap(IconCache.IconType.BIG_GUN);
        }else if(icon_type.equals("foot")){
            bitmap = IconCache.getInstance(context).getBitmap(IconCache.IconType.BIG_FOOT);
        }else if(icon_type.equals("muffler")){
            bitmap = IconCache.getInstance(context).getBitmap(IconCache.IconType.BIG_MUFFLER);
        }else if(icon_type.equals("car")){
            bitmap = IconCache.getInstance(context).getBitmap(IconCache.IconType.BIG_CAR);
        }

        return bitmap;
    }

    @Override
    public void clear() {
        if(icon != null)layout.removeView(icon);
    }
}
