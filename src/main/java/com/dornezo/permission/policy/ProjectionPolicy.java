/*
 * Defines the capture step, which is done once FlowManager holds the capture consent. A
 * CaptureLauncher runs the step to ask for it.
 */
package com.dornezo.permission.policy;

import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.flow.launcher.CaptureLauncher;
import com.dornezo.permission.model.PermissionFlowItem;
import com.dornezo.permission.state.FlowManager;

/**
 * "capture": done once the user has allowed screen capture.
 */
public class ProjectionPolicy extends PermissionAction {
    public ProjectionPolicy(PermissionFlowItem item) {
        super(item);
        checker = new Condition() {
            @Override
            public boolean test(PermissionFlowItem item) {
                // True once resultIntent is set; the field starts as null in each FlowManager
                // instance.
                return FlowManager.getInstance().isPrimaryGranted();
            }
        };
        executor = new CaptureLauncher(item);
    }
}
