/*
 * Builds a full-screen overlay that holds the top panel and wires its four buttons to a listener.
 * init must run before any other method, because it inflates the panel, passes it to the base
 * class through setViews, and finds the arrows and the guide view. Clicks are matched by view id
 * to the listener method for that button. The dismiss override only notifies the listener and
 * leaves the window in place.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dornezo.permission.util.OverlayTypeHelper;

import material.com.floating_window.R;

/**
 * The panel that drops from the top edge when the ball is tapped, with an arrow on the ball's
 * side. An upward fling or a tap outside it dismisses it.
 */
public class TopSettingView extends BaseTopGestureView implements View.OnClickListener {
    public interface TopSettingListener {
        void onSettingClick();

        void onStrategyClick();

        void onShareClick();

        void onExitClick();

        void onDismiss();
    }

    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private TopSettingListener listener;
    private View arrowLeft;
    private View arrowRight;
    private View guideView;

    public TopSettingView(Context context) {
        super(context);
    }

    public void init() {
        // Inflated without attaching and then added, so the returned view is the panel itself and
        // can be passed to setViews.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_top_setting, this, false);
        addView(inflate);
        setViews(inflate);
        arrowLeft = inflate.findViewById(R.id.arrow_left);
        arrowRight = inflate.findViewById(R.id.arrow_right);
        guideView = inflate.findViewById(R.id.guide_view);
        inflate.findViewById(R.id.btn_setting).setOnClickListener(this);
        inflate.findViewById(R.id.btn_strategy).setOnClickListener(this);
        inflate.findViewById(R.id.btn_share).setOnClickListener(this);
        inflate.findViewById(R.id.btn_exit).setOnClickListener(this);

        layoutParams.packageName = getContext().getPackageName();
        layoutParams.type = OverlayTypeHelper.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window covers the whole screen and takes touches, so taps outside the panel reach
        // this view, but it takes no focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setTopSettingListener(TopSettingListener listener) {
        this.listener = listener;
    }

    public int getTopViewHeight() {
        // Before layout the height is 0, so the declared layout height is used instead, and that
        // value can be a MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
        return topView.getHeight() > 0 ? topView.getHeight() : topView.getLayoutParams().height;
    }

    /**
     * Takes View visibility constants such as VISIBLE and GONE for each arrow.
     */
    public void setArrowVisibility(int left, int right) {
        arrowLeft.setVisibility(left);
        arrowRight.setVisibility(right);
    }

    public void setGuideVisibility(int visibility) {
        guideView.setVisibility(visibility);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click does nothing.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_setting) {
            listener.onSettingClick();
        } else if (v.getId() == R.id.btn_strategy) {
            listener.onStrategyClick();
        } else if (v.getId() == R.id.btn_share) {
            listener.onShareClick();
        } else if (v.getId() == R.id.btn_exit) {
            listener.onExitClick();
        }
    }

    @Override
    public void dismiss() {
        // Hides and removes nothing itself, so without a listener a dismiss has no effect.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
