/*
 * PUBG variant that positions the marker settings panel to the left of the map anchor and resizes
 * it to fit the number of supply groups. showMarkerMap stores the anchor and sets x and y after
 * the base class has shown the map. setSupplyGroups then uses that stored anchor to move the panel
 * again whenever its height changes, before handing the list to the base class.
 */
package material.com.floating_window.overlay;

import android.content.Context;

import com.garsario.data.entity.SupplyGroupEntity;
import com.dornezo.libscreenlocation.model.ScreenArea;

import java.util.List;
import java.util.Map;

import material.com.base.utils.DensityUtils;

public class PubgOverlay extends FloatingOverlayManager {
    public PubgOverlay(Context context, String armoryKey) {
        super(context, armoryKey);
    }

    /**
     * Set by showMarkerMap. While it is null, setSupplyGroups changes only the height and leaves y
     * as it was.
     */
    private ScreenArea anchorLocation;

    @Override
    public void showMarkerMap(ScreenArea anchorLocation, float currentScale, float currentDir, Map<String, String> placedItems, boolean isShowTeleport, int deltaY) {
        this.anchorLocation = anchorLocation;

        super.showMarkerMap(anchorLocation, currentScale, currentDir, placedItems, isShowTeleport, deltaY);

        // The panel's right edge sits 2 dp left of the anchor.
        makerSettingView.getLayoutParams().x = anchorLocation.getLeft() - makerSettingView.getLayoutParams().width - DensityUtils.dp2px(context, 2);

        // Without teleport the panel moves a further 40 px times the scale to the left; for
        // example, a scale of 1.5 moves it 60 px.
        if (!isShowTeleport) {
            makerSettingView.getLayoutParams().x -= 40 * currentScale;
        }

        // The top is set getMakerHeight() dp above the anchor's bottom.
        makerSettingView.getLayoutParams().y = anchorLocation.getTop() + anchorLocation.getHeight() - DensityUtils.dp2px(context, makerSettingView.getMakerHeight());
    }

    @Override
    public void setSupplyGroups(List<SupplyGroupEntity> supplyGroup) {
        // 2, 3, 5 and 6 groups map to heights of 98, 118, 158 and 178 dp. Any other count, or a
        // null or empty list, keeps the current height. For example, 5 groups on a density of 3
        // gives 474 px.
        if (supplyGroup != null && supplyGroup.size() > 0) {
            if (supplyGroup.size() == 5) {
                // The layout is updated only when the height actually changes, so passing the same
                // count again costs no layout pass.
                if (makerSettingView.getLayoutParams().height != DensityUtils.dp2px(context, 158)) {
                    makerSettingView.getLayoutParams().height = DensityUtils.dp2px(context, 158);

                    if (anchorLocation != null)
                        makerSettingView.getLayoutParams().y = anchorLocation.getTop() + anchorLocation.getHeight() - DensityUtils.dp2px(context, makerSettingView.getMakerHeight());

                    try {
                        // Exceptions, such as those thrown when the view is not attached to the
                        // window manager, are printed and ignored.
                        windowManager.updateViewLayout(makerSettingView, makerSettingView.getLayoutParams());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (supplyGroup.size() == 6) {
                if (makerSettingView.getLayoutParams().height != DensityUtils.dp2px(context, 178)) {
                    makerSettingView.getLayoutParams().height = DensityUtils.dp2px(context, 178);

                    if (anchorLocation != null)
                        makerSettingView.getLayoutParams().y = anchorLocation.getTop() + anchorLocation.getHeight() - DensityUtils.dp2px(context, makerSettingView.getMakerHeight());

                    try {
                        windowManager.updateViewLayout(makerSettingView, makerSettingView.getLayoutParams());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (supplyGroup.size() == 2) {
                if (makerSettingView.getLayoutParams().height != DensityUtils.dp2px(context, 98)) {
                    makerSettingView.getLayoutParams().height = DensityUtils.dp2px(context, 98);

                    if (anchorLocation != null)
                        makerSettingView.getLayoutParams().y = anchorLocation.getTop() + anchorLocation.getHeight() - DensityUtils.dp2px(context, makerSettingView.getMakerHeight());

                    try {
                        windowManager.updateViewLayout(makerSettingView, makerSettingView.getLayoutParams());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (supplyGroup.size() == 3) {
                if (makerSettingView.getLayoutParams().height != DensityUtils.dp2px(context, 118)) {
                    makerSettingView.getLayoutParams().height = DensityUtils.dp2px(context, 118);

                    if (anchorLocation != null)
                        makerSettingView.getLayoutParams().y = anchorLocation.getTop() + anchorLocation.getHeight() - DensityUtils.dp2px(context, makerSettingView.getMakerHeight());

                    try {
                        windowManager.updateViewLayout(makerSettingView, makerSettingView.getLayoutParams());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // Always runs after any resize, even for a null or empty list.
        super.setSupplyGroups(supplyGroup);
    }

    @Override
    public String getCurrentPackage() {
        return "com.tencent.ig";
    }
}
