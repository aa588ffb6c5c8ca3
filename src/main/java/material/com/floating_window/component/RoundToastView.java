package material.com.floating_window.component;

import android.content.Context;

import material.com.floating_window.R;

/**
 * The overlay toast in a rounded bubble.
 */
public class RoundToastView extends ToastView {
    public RoundToastView(Context context) {
        super(context, R.layout.view_round_toast);
    }
}
