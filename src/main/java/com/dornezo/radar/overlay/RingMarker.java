/*
 * Draws one ring image centred on the geometry's centre point and swaps its bitmap to show one of
 * three states. setSide adds the ring, updateLayout repositions it, and clear or refresh remove
 * it. startPulse flashes between the special and warning rings on the shared handler. While the
 * flash runs, setState only records the state, and the last pulse frame applies it.
 */
package com.dornezo.radar.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.dornezo.radar.graphics.IconCache;
import com.dornezo.radar.graphics.PixelPoint;
import com.dornezo.radar.graphics.RadarGeometry;

public class RingMarker extends RadarMarker {
    /**
     * 0 is normal, 1 special and 2 warning. applyRing gives any other value a null bitmap, which
     * empties the view.
     */
    private int state = 0;
    /**
     * Prevents overlapping pulses and stops setState from overwriting a flash frame.
     */
    private boolean pulsing = false;

    private ImageView ringView;
    private PulseAnimator pulse;

    private IconCache icons;
    private RadarGeometry geometry;

    public RingMarker(Context context, ConstraintLayout container) {
        super(context, container);
        icons = IconCache.getInstance(context);
        geometry = RadarGeometry.getInstance(context);
        ringView = new ImageView(this.context);
    }

    public void setState(int state)
    {
        this.state = state;
        if(pulsing == false)
            applyRing(this.state);
    }

    public void startPulse()
    {
        // A second call while a pulse is running is ignored. The running pulse still ends on the
        // latest state.
        if(pulsing == false){
            pulsing = true;
            pulse = new PulseAnimator();
            handler.post(pulse);
        }
    }

    private void applyRing(int state)
    {
        Bitmap bitmap = null;
        switch(state) {
            case 0:
                bitmap = icons.getBitmap(IconCache.IconType.NORMAL_RING);
                break;
            case 1:
                bitmap = icons.getBitmap(IconCache.IconType.SPECIAL_RING);
                break;
            case 2:
                bitmap = icons.getBitmap(IconCache.IconType.WARNING_RING);
                break;
        }

        if(ringView != null)ringView.setImageBitmap(bitmap);
    }

    /**
     * Uses the side passed in rather than the stored field, and does not update that field.
     */
    public void updateLayout(int side){

        PixelPoint point = geometry.getCenterPoint();
        // Shifts the centre by half the ring size to get the corner. Example: centre x 300, width
        // 200 and offsetX 300 give x 200. Side 1 then gets a right margin of 200, and any other
        // side a left margin of 600 - 200 - 200 = 200.
        int x = point.posX - geometry.ringWidth / 2;
        int y = point.posY - geometry.ringHeight / 2;

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(geometry.ringWidth,geometry.ringHeight);
        if(side == 1){
            params.endToEnd = 0;
            params.rightMargin = x;
        }else{
            params.startToStart = 0;
            params.leftMargin = geometry.offsetX * 2 - x - geometry.ringWidth;
        }
        params.topToTop = 0;
        params.topMargin = y;

        ringView.setLayoutParams(params);
    }

    /**
     * Takes the ring off the layout, so that the next setSide places it again with the current
     * geometry instead of adding it twice.
     */
    public void refresh()
    {
        if(ringView != null)layout.removeView(ringView);
    }

    @Override
    public void setSide(int side) {
        super.setSide(side);

        // Always starts from the normal ring, whatever state was set earlier.
        Bitmap bitmap = icons.getBitmap(IconCache.IconType.NORMAL_RING);
        ringView.setImageBitmap(bitmap);

        PixelPoint point = geometry.getCenterPoint();
        int x = point.posX - geometry.ringWidth / 2;
        int y = point.posY - geometry.ringHeight / 2;

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(geometry.ringWidth,geometry.ringHeight);
        if(this.side == 1){
            params.endToEnd = 0;
            params.rightMargin = x;
        }else{
            params.startToStart = 0;
            params.leftMargin = geometry.offsetX * 2 - x - geometry.ringWidth;
        }
        params.topToTop = 0;
        params.topMargin = y;

        layout.addView(ringView, params);
    }

    @Override
    public void clear() {
        if(ringView != null)layout.removeView(ringView);
    }

    // Alternates between the special and warning rings for a few frames, then restores the current state
    class PulseAnimator implements Runnable{
        int frames = 0;
        int phase = 1;
        @Override
        public void run() {
            // Starting from 1, the first six runs show 2, 1, 2, 1, 2, 1. The seventh run shows the
            // current state instead, about 600 ms after the first.
            phase = (phase == 2 ? 1 : 2);
            frames ++;

            if(frames < 7)
            {
                // Reposts through the pulse field, which still holds this instance because
                // startPulse cannot replace it until pulsing is cleared.
                handler.postDelayed(pulse, 100);
            }else{
                phase = state;
                pulsing = false;
            }

            applyRing(phase);
        }
    }
}
