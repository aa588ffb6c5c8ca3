package material.com.floating_window.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dornezo.permission.util.OverlayTypeHelper;

import material.com.base.utils.DensityUtils;

/**
 * The crosshair window: the skin's drawable in the middle of the screen, tinted with the colour
 * and sized by the size the skin name carries ("fw_crosshair_skin_<skin>_<color>_<size>").
 * It takes no touches. The line colour, gap and length of updateConfig are not used by a skin.
 */
public class CrossHairView extends ImageView {
    // colour codes 1..6 of the settings panel
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.YELLOW, Color.CYAN, Color.WHITE, Color.MAGENTA};

    private final int screenWidth;
    private final int screenHeight;
    private final float scale;
    private final String skinName;
    private final int resId;
    private WindowManager.LayoutParams layoutParams;

    public CrossHairView(Context context, int screenWidth, int screenHeight, int color, int gap, int length, float scale, String skinName, int resId) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.scale = scale;
        this.skinName = skinName;
        this.resId = resId;
    }

    public void init() {
        String[] parts = skinName.split("_");
        int colorCode = Integer.parseInt(parts[4]);
        int sizeCode = Integer.parseInt(parts[5]);
        setImageResource(resId);
        setScaleType(ScaleType.FIT_CENTER);
        if (colorCode >= 1 && colorCode <= COLORS.length) {
            setColorFilter(COLORS[colorCode - 1]);
        }
        // medium (1) 24 dp, big (2) 36 dp, times the configured scale when one is set
        int size = DensityUtils.dp2px(getContext(), (sizeCode == 2 ? 36 : 24) * (scale > 0 ? scale : 1));

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = getContext().getPackageName();
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = (screenWidth - size) / 2;
        layoutParams.y = (screenHeight - size) / 2;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.type = OverlayTypeHelper.getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
