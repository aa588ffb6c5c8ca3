/*
 * Holds the state that the marker views share: the container, the geometry singleton, the tracked
 * item, the current heading and the side that positions are measured from. Subclasses override
 * setSide and clear to add and remove their views.
 */
package com.dornezo.radar.overlay;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;

import com.dornezo.radar.RadarItem;
import com.dornezo.radar.graphics.RadarGeometry;

public class RadarMarker {
    int side = 1;
    protected RadarGeometry config;

    protected RadarItem target;
    protected int heading;

    Handler handler = new Handler();

    Context context;
    ConstraintLayout layout;

    public RadarMarker(Context context, ConstraintLayout container)
    {
        this.context = context;
        this.layout = container;
        config = RadarGeometry.getInstance(context);
    }

    public void setSide(int side)
    {
        this.side = side;
    }


    /**
     * Returns the item's intensity clamped to 0.65..0.85, or 0 when no target is set.
     */
    protected float getAlphaFactor()
    {
        float distance = 0.0f;

        if(target != null){
            distance = target.getIntensity();
            if(distance < 0.65)distance = 0.65f;
            if(distance > 0.85)distance = 0.85f;
        }

        return distance;
    }

    public void setHeading(int heading)
    {
        this.heading = heading;
    }

    public void setTarget(RadarItem target)
    {
        this.target = target;
    }

    public void clear()
    {

    }
}
