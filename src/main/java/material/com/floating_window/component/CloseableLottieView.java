package material.com.floating_window.component;

import android.content.Context;
import android.view.View;

/**
 * A guide animation that any tap, on the animation or around it, closes through its close listener.
 */
abstract class CloseableLottieView extends BaseLottieView {
    private View.OnClickListener clickCloseListener;

    CloseableLottieView(Context context) {
        super(context);
    }

    public void init() {
        inflateView();
    }

    public void setClickCloseListener(View.OnClickListener clickCloseListener) {
        this.clickCloseListener = clickCloseListener;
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
