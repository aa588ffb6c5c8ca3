/*
 * Builds an overlay that takes no focus and no touches and shows one line of text centred near the
 * top edge. The public constructor uses the default layout, and the package-private one lets a
 * subclass supply its own layout, which must contain a TextView with id text_view. getLayoutParams
 * returns the window params built in the constructor.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornezo.permission.util.OverlayTypeHelper;

import material.com.base.utils.DensityUtils;
import material.com.floating_window.R;

/**
 * A toast drawn over the game near the top of the screen; it takes no touches.
 */
public class ToastView extends FrameLayout {
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private final TextView textView;

    public ToastView(Context context) {
        this(context, R.layout.view_toast);
    }

    /**
     * Package-private, so only classes in this package can pick another layout.
     */
    ToastView(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this);
        textView = findViewById(R.id.text_view);
        layoutParams.packageName = context.getPackageName();
        layoutParams.type = OverlayTypeHelper.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The text sits 24dp below the top edge, converted to pixels, as an offset that works
        // because gravity is TOP.
        layoutParams.y = DensityUtils.dp2px(context, 24);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
