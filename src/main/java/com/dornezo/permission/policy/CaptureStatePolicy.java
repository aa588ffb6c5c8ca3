/*
 * Defines the overlay step. Its condition asks PermissionChecker for the draw-over-other-apps
 * grant each time it is tested, and an OverlayLauncher runs the step.
 */
package com.dornezo.permission.policy;

import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.flow.launcher.OverlayLauncher;
import com.dornezo.permission.model.PermissionFlowItem;
import com.dornezo.permission.util.PermissionChecker;

/**
 * "overlay": done once the app may draw over other apps.
 */
public class CaptureStatePolicy extends PermissionAction {
    public CaptureStatePolicy(PermissionFlowItem item) {
        super(item);
        checker = new Condition() {
            @Override
            public boolean test(PermissionFlowItem item) {
                // The item is not read, since the grant applies to the whole app.
                return PermissionChecker.isOverlayGranted();
            }
        };
        executor = new OverlayLauncher(item);
    }
}
