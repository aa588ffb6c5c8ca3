/*
 * Defines the retry step of the permission flow. Its condition holds only when FlowManager has the
 * capture consent and the overlay grant, and a RetryLauncher for the same item runs the step.
 */
package com.dornezo.permission.policy;

import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.flow.launcher.RetryLauncher;
import com.dornezo.permission.model.PermissionFlowItem;
import com.dornezo.permission.state.FlowManager;

/**
 * "retry": done once both screen capture and drawing over other apps are allowed.
 */
public class CaptureAndProjectionPolicy extends PermissionAction {
    public CaptureAndProjectionPolicy(PermissionFlowItem item) {
        super(item);
        checker = new Condition() {
            @Override
            public boolean test(PermissionFlowItem item) {
                // The item argument is not read. Both checks are made again each time the
                // condition is tested.
                return FlowManager.getInstance().isPrimaryGranted() && FlowManager.getInstance().isSecondaryGranted();
            }
        };
        executor = new RetryLauncher(item);
    }
}
