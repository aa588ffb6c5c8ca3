/*
 * Builds a full-screen overlay with exit and cancel buttons whose taps go to an ExitAlertListener.
 * init must run before the view is added to a WindowManager, since it inflates the layout and
 * fills the window parameters the manager reads through getLayoutParams.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dornezo.permission.util.OverlayTypeHelper;

import material.com.floating_window.R;

/**
 * Asks whether to leave the floating window.
 */
public class ExitAlertView extends FrameLayout {
    public interface ExitAlertListener {
        void onExit();

        void onCancel();
    }

    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private ExitAlertListener listener;

    public ExitAlertView(Context context) {
        super(context);
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_exit_alert, this);
        findViewById(R.id.btn_exit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if (listener != null) {
                    listener.onExit();
                }
            }
        });
        // One handler serves the cancel button and the background, so tapping outside the dialog
        // counts as cancel.
        OnClickListener cancel = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        findViewById(R.id.btn_cancel).setOnClickListener(cancel);
        findViewById(R.id.bg_view).setOnClickListener(cancel);
        layoutParams.packageName = getContext().getPackageName();
        layoutParams.type = OverlayTypeHelper.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window below, while the window fills the
        // screen and its background takes the taps.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * May be set before or after init; the click handlers read the field at tap time.
     */
    public void setListener(ExitAlertListener listener) {
        this.listener = listener;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
