/*
 * Names the strategy animation file and its image folder for the base class, and returns null from
 * getLottieLayoutParams, so this class sets no size or position for the animation.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The strategy (introduction) guide: a full-screen animation that any tap closes.
 */
public class StrategyView extends CloseableLottieView {
    public StrategyView(Context context) {
        super(context);
    }

    @Override
    protected String getAnimationJson() {
        return "lottie/strategy.json";
    }

    @Override
    protected String getImageAssetsFolder() {
        return "lottie/strategy_images";
    }

    @Override
    protected RelativeLayout.LayoutParams getLottieLayoutParams() {
        return null;
    }
}
