package material.com.floating_window.utils;

import material.com.base.app.BaseApplication;

/**
 * Crosshair skins. A skin name reads "fw_crosshair_skin_<skin>_<color>_<size>"; the drawable is
 * the skin's shape, "fw_crosshair_skin_<skin>", which CrossHairView tints and sizes.
 */
public class SkinResources {
    /**
     * The skin's drawable, 0 when the name is not a skin name or the skin has no drawable.
     */
    public static int getResId(String skinName) {
        if (AppVersion.isBlank(skinName) || !skinName.matches("fw_crosshair_skin_\\d+_\\d+_\\d+")) {
            return 0;
        }
        String shape = skinName.substring(0, skinName.indexOf('_', "fw_crosshair_skin_".length()));
        return BaseApplication.getAppContext().getResources().getIdentifier(shape, "drawable",
                BaseApplication.getAppContext().getPackageName());
    }
}
