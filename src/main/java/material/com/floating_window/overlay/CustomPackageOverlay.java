/*
 * Overlay manager for any app: the armoryKey given at construction is also returned as the current
 * package name.
 */
package material.com.floating_window.overlay;

import android.content.Context;

public class CustomPackageOverlay extends FloatingOverlayManager {

    String armoryKey;
    public CustomPackageOverlay(Context context, String armoryKey) {
        super(context, armoryKey);
        this.armoryKey = armoryKey;
    }

    @Override
    public String getCurrentPackage() {
        return armoryKey;
    }
}
