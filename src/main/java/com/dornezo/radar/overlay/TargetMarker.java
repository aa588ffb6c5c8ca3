/*
 * Places a target's small icon on the ring at its angle relative to the heading. A degree label
 * sits to its right, and an IconMarker shows the large icon for angles between 45 and 135.
 * setTarget and setHeading must come before setSide, which builds and adds the views.
 * updateHeading then either jumps to the new angle or animates there with AngleAnimator, moving
 * both icons and fading the icon and label through config.getAlpha. showMiss swaps in the miss
 * icons and, two seconds later, removes everything and marks the marker finished.
 */
package com.dornezo.radar.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornezo.radar.RadarItem;
import com.dornezo.radar.anim.AngleAnimator;
import com.dornezo.radar.graphics.IconCache;
import com.dornezo.radar.graphics.PixelPoint;

public class TargetMarker extends RadarMarker {
    private boolean missed = false;
    private boolean finished = false;

    private boolean animating = false;

    private ImageView icon;
    private TextView label;
    private IconMarker marker;

    private int alpha = 255;
    /**
     * The largest change in relative angle, in degrees, that is animated. Bigger jumps are applied
     * at once.
     */
    private int threshold = 60;

    private AngleAnimator animator;

    public TargetMarker(Context context, ConstraintLayout container) {
        super(context, container);

        label = new TextView(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-MediumItalic.ttf");
        label.setTypeface(typeface);
        label.setGravity(Gravity.CENTER);
        // The label starts at 80% opacity (204) until setSide applies the angle-based alpha.
        label.setTextColor(Color.argb((int)(alpha * 0.8), 255, 255, 255));
        label.setTextSize(12f);

        animator = new AngleAnimator();
        marker = new IconMarker(context, container);
    }

    public void updateHeading(int heading) {

        if(animating) {
            animator.cancelAnimation();
        }

        int oldAngle = config.angleDifference(target.getAngle(), this.heading);
        int newAngle = config.angleDifference(target.getAngle(), heading);

        // Example: 80 to 200 gives 120, which is outside 60..300, so the icon jumps. 350 to 10
        // gives 340, a small move across zero, so it is animated.
        int diff = Math.abs(oldAngle - newAngle);
        if (diff > threshold && diff < (360-threshold)) {

            icon.setLayoutParams(buildLayoutParams(newAngle));
            marker.updateLayout(newAngle);

            float alphaFactor = getAlphaFactor();

            int calcAlpha = config.getAlpha(newAngle, alphaFactor);
            icon.setImageAlpha(calcAlpha);

            label.setTextColor(Color.argb(calcAlpha, 255, 255, 255));

            // Only this branch stores the heading here. The animated branch works it out in
            // onAngleEnd.
            this.heading = heading;

        } else {

            int from = oldAngle;
            int to = newAngle;

            // Unwrap across the 0/360 boundary so the animation takes the short way
            if (from > 300 && to > 0 && to < 60) {
                from -= 360;
            }else if(from > 0 && from < 60 && to > 300){
                to -= 360;
            }

            animateTo(from, to);
        }
    }

    public void animateTo(int from , int to)
    {
        animating = true;
        if(from != to){

            animator.animateAngle(from, to , new AngleAnimator.AngleListener() {
                @Override
                public void onAngleUpdate(int angle) {
                    // clear sets icon to null, so updates that arrive after removal do nothing.
                    if(icon != null){
                        marker.updateLayout(angle);

                        float alphaFactor = getAlphaFactor();
                        int calcAngle = angle;
                        // Unwrapped angles can be negative, so alpha and position use the 0..360
                        // equivalent. For example, -10 becomes 350.
                        if(calcAngle < 0) calcAngle += 360;
                        int calcAlpha = config.getAlpha(calcAngle, alphaFactor);

                        icon.setImageAlpha(calcAlpha);
                        label.setTextColor(Color.argb(calcAlpha, 255, 255, 255));

                        icon.setLayoutParams(buildLayoutParams(calcAngle));
                    }
                }

                @Override
                public void onAngleEnd(int angle) {
                    animating = false;
                    // Works the heading back out from the final angle. Example: target angle 30
                    // and end angle 100 give (120 - 100 + 360) % 360 = 20.
                    heading = (((target.getAngle()+90) - angle) + 360) % 360;
                }
            });
        }

    }

    public RadarItem getTarget()
    {
        return target;
    }

    public void showMiss()
    {
        String icon_type = target.getType();
        // Only bullets get the gun miss icons. Every other type shows the muffler ones.
        if(icon_type.equals("bullet")){
            icon.setImageBitmap(IconCache.getInstance(context).getBitmap(IconCache.IconType.GUN_MISS));
            marker.setBitmap(IconCache.getInstance(context).getBitmap(IconCache.IconType.BIG_GUN_MISS));
        }else{
            icon.setImageBitmap(IconCache.getInstance(context).getBitmap(IconCache.IconType.MUFFLER_MISS));
            marker.setBitmap(IconCache.getInstance(context).getBitmap(IconCache.IconType.BIG_MUFFLER_MISS));
        }

        missed = true;

        // Runs on the handler's looper two seconds later. isFinished turns true at the same moment
        // the views are removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finished = true;
                clear();
                marker.clear();
            }
        }, 2000l);
    }

    @Override
    public void setSide(int side) {
        super.setSide(side);

        // A new view is made on each call while the label is reused, so clear must run before
        // calling this again.
        icon = new ImageView(this.context);

        String icon_type = target.getType();
        if(icon_type.equals("bullet")){
            icon.setImageBitmap(IconCache.getInstance(context).getBitmap(IconCache.IconType.GUN));
        }else if(icon_type.equals("foot")){
            icon.setImageBitmap(IconCache.getInstance(context).getBitmap(IconCache.IconType.FOOT));
        }else if(icon_type.equals("muffler")){
            icon.setImageBitmap(IconCache.getInstance(context).getBitmap(IconCache.IconType.MUFFLER));
        }else if(icon_type.equals("car")){
            icon.setImageBitmap(IconCache.getInstance(context).getBitmap(IconCache.IconType.CAR));
        }else{
            // Unknown types add nothing, not even the label or the large marker.
            return;
        }

        // The id lets the label constrain itself to this icon.
        icon.setId(View.generateViewId());

        // Example: angle 0 shows 90°, 90 shows 0° and 180 shows 270°.
        label.setText(((450 - target.getAngle()) % 360 ) + "\u00B0");

        float alphaFactor = getAlphaFactor();
        int degree = config.angleDifference(target.getAngle(), heading);

        int calcAlpha = config.getAlpha(degree, alphaFactor);
        icon.setImageAlpha(calcAlpha);
        label.setTextColor(Color.argb(calcAlpha , 255, 255, 255));

        layout.addView(icon, buildLayoutParams(degree));

        // Centres the label vertically on the icon and starts it at the icon's right edge.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topToTop = icon.getId();
        params.bottomToBottom = icon.getId();
        params.leftToRight = icon.getId();

        layout.addView(label, params);

        marker.setTarget(target);
        marker.setHeading(heading);
        marker.setSide(side);

        // Uses the same exclusive 45..135 window that IconMarker.updateLayout applies on later
        // moves.
        if(degree > 45 && degree < 135){
            marker.setVisibility(View.VISIBLE);
        }else{
            marker.setVisibility(View.GONE);
        }

    }

    private ConstraintLayout.LayoutParams buildLayoutParams(int degree)
    {
        PixelPoint point = config.getRingPoint(degree);
        // Centres the icon on the ring point. For side 1 the margin is measured from the right
        // edge. Otherwise it is mirrored about offsetX*2 and shifted by the width.
        double x = point.posX - config.carWidth / 2;
        double y = point.posY - config.carHeight / 2;

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(config.carWidth,config.carHeight);
        if(side == 1){
            params.endToEnd = 0;
            params.rightMargin = (int)x;
        }else{
            params.startToStart = 0;
            params.leftMargin = (int)(config.offsetX*2 - x - config.carWidth );
        }
        params.topToTop = 0;
        params.topMargin = (int)y;

        return params;
    }

    @Override
    public void clear() {
        if(icon != null) {
            layout.removeView(icon);
            layout.removeView(label);
            marker.clear();
            // Setting icon to null makes a repeated clear do nothing and stops pending animation
            // updates.
            icon = null;
        }
    }

    public boolean isFinished()
    {
        return finished;
    }
}
