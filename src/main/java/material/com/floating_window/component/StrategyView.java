package material.com.floating_window.component;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The strategy (introduction) guide: a full-screen animation that any tap closes.
 */
public class StrategyView extends BaseLottieView {
    private View.OnClickListener clickCloseListener;

    public StrategyView(Context context) {
        super(context);
    }

    public void init() {
        inflate2();
    }

    public void setClickCloseListener(View.OnClickListener clickCloseListener) {
        this.clickCloseListener = clickCloseListener;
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

    @Override
    protected void onLottieClick(View view) {
        if (clickCloseListener != null) {
            clickCloseListener.onClick(view);
        }
    }

    @Override
    protected void onBackgroundClick(View view) {
        if (clickCloseListener != null) {
            clickCloseListener.onClick(view);
        }
    }
}
