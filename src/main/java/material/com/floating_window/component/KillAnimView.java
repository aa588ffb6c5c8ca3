/*
 * Builds an overlay window that takes no touches and shows a kill count, plus a knock-out count
 * when that count is above zero. The constructor inflates the layout, sets window params centred
 * at the top and 60dp down, and starts the view hidden. play fills the texts, pops the view from
 * half size to full size over 300 ms, holds it for 1500 ms, fades it out over 500 ms and hides it
 * again. getLayoutParams returns these window params instead of params from a parent layout.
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
 * The kill animation: the kill count (and knock-outs, if any) pops up at the top of the screen
 * and fades away. It takes no touches.
 */
public class KillAnimView extends FrameLayout {
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private final TextView killText;
    private final TextView knockText;

    private KillAnimView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_kill_anim, this);
        killText = findViewById(R.id.kill_text);
        knockText = findViewById(R.id.knock_text);
        layoutParams.packageName = context.getPackageName();
        layoutParams.type = OverlayTypeHelper.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The offset counts from the top edge because gravity is TOP, and the 60dp is converted to
        // pixels for the screen density.
        layoutParams.y = DensityUtils.dp2px(context, 60);
        // Starts hidden, so nothing shows until play is called, even after the view is added to a
        // window.
        setVisibility(GONE);
    }

    public static KillAnimView create(Context context) {
        return new KillAnimView(context);
    }

    public void play(int killCount, int knockOutCount) {
        killText.setText(getResources().getString(R.string.fw_kill_count, killCount));
        knockText.setText(getResources().getString(R.string.fw_knock_count, knockOutCount));
        // The knock-out line shows only for a positive count, so a count of 0 hides it.
        knockText.setVisibility(knockOutCount > 0 ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        // Cancels a running pop or fade, so a second play restarts from full alpha and half scale
        // instead of carrying on the old animation.
        animate().cancel();
        setAlpha(1f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The fade starts only from the pop's end action, so one play lasts about 300 +
                // 1500 + 500 = 2300 ms in all.
                animate().alpha(0f).setStartDelay(1500).setDuration(500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Alpha stays at 0 here, and the next play resets it to 1 before showing
                        // the view.
                        setVisibility(GONE);
                    }
                }).start();
            }
        }).start();
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
