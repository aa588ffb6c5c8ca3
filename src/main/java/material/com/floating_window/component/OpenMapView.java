/*
 * Places the open-map animation as a 160dp square, centred horizontally, with its top margin set
 * by setMTop, and names the animation file and image folder the base class loads. setMTop applies
 * new params at once when the animation view exists; otherwise the value is stored and used when
 * params are next built.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.widget.RelativeLayout;

import material.com.base.utils.DensityUtils;

/**
 * The "open the map" hint: an animation placed below a given top; any tap closes it.
 */
public class OpenMapView extends CloseableLottieView {
    private int mTop;

    public OpenMapView(Context context) {
        super(context);
    }

    public void setMTop(int top) {
        mTop = top;
        if (animationView != null) {
            animationView.setLayoutParams(getLottieLayoutParams());
        }
    }

    @Override
    protected String getAnimationJson() {
        return "lottie/open_map.json";
    }

    @Override
    protected String getImageAssetsFolder() {
        return "lottie/open_map_images";
    }

    @Override
    protected RelativeLayout.LayoutParams getLottieLayoutParams() {
        int size = DensityUtils.dp2px(getContext(), 160);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = mTop;
        return params;
    }
}
