/*
 * Fortnite variant that places the marker settings panel to the left of the map anchor after the
 * base class shows the marker map, and reports a fixed package name.
 */
package material.com.floating_window.overlay;

import android.content.Context;

import com.dornezo.libscreenlocation.model.ScreenArea;

import java.util.Map;

import material.com.base.utils.DensityUtils;

public class FortniteOverlay extends FloatingOverlayManager {
    public FortniteOverlay(Context context, String armoryKey) {
        super(context, armoryKey);
    }

    @Override
    public void showMarkerMap(ScreenArea anchorLocation, float currentScale, float currentDir, Map<String, String> placedItems, boolean isShowTeleport, int deltaY) {
        super.showMarkerMap(anchorLocation, currentScale, currentDir, placedItems, isShowTeleport, deltaY);

        // The panel's right edge sits 4 dp left of the anchor. Without teleport it moves a further
        // 40 px times the scale to the left.
        makerSettingView.getLayoutParams().x = anchorLocation.getLeft() - makerSettingView.getLayoutParams().width - DensityUtils.dp2px(context, 4);
        if (!isShowTeleport) {
            makerSettingView.getLayoutParams().x -= 40 * currentScale;
        }

        // The panel's top is set 158 dp above the anchor's bottom.
        makerSettingView.getLayoutParams().y = anchorLocation.getTop() + anchorLocation.getHeight() - DensityUtils.dp2px(context, 158);

        // When the panel would start off-screen, its width shrinks to leave 8 dp before the
        // anchor, but x stays negative.
        if (makerSettingView.getLayoutParams().x < 0) {
            makerSettingView.getLayoutParams().width = anchorLocation.getLeft() - DensityUtils.dp2px(context, 8);
        }
    }

    @Override
    public String getCurrentPackage() {
        return "com.epicgames.fortnite";
    }

}
