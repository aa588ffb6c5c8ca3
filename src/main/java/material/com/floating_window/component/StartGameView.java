/*
 * Places the start-game animation as a 160dp square aligned to the parent's bottom, with its left
 * margin set by setMLeft, and names the animation file and image folder the base class loads.
 * setMLeft applies new params at once when the animation view exists; otherwise the value is
 * stored and used when params are next built.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.widget.RelativeLayout;

import material.com.base.utils.DensityUtils;

/**
 * The "start game" hint: an animation placed at a given left; any tap closes it.
 */
public class StartGameView extends CloseableLottieView {
    private int mLeft;

    public StartGameView(Context context) {
        super(context);
    }

    public void setMLeft(int left) {
        mLeft = left;
        if (animationView != null) {
            animationView.setLayoutParams(getLottieLayoutParams());
        }
    }

    @Override
    protected String getAnimationJson() {
        return "lottie/start_game.json";
    }

    @Override
    protected String getImageAssetsFolder() {
        return "lottie/start_game_images";
    }

    @Override
    protected RelativeLayout.LayoutParams getLottieLayoutParams() {
        int size = DensityUtils.dp2px(getContext(), 160);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = mLeft;
        return params;
    }
}
