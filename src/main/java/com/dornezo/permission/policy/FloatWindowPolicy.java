/*
 * Defines the usage-access step. Its condition checks the app-ops usage grant, and a
 * UsageAccessLauncher for the item runs the step.
 */
package com.dornezo.permission.policy;

import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.flow.launcher.UsageAccessLauncher;
import com.dornezo.permission.model.PermissionFlowItem;
import com.dornezo.permission.util.PermissionChecker;

import material.com.base.app.BaseApplication;

/**
 * "usage_access": done once usage access is granted.
 */
public class FloatWindowPolicy extends PermissionAction {
    public FloatWindowPolicy(PermissionFlowItem item) {
        super(item);
        checker = new Condition() {
            @Override
            public boolean test(PermissionFlowItem item) {
                // Uses BaseApplication's context, so the test needs no activity from the caller.
                // The item passed in is not read.
                return PermissionChecker.isUsageGranted(BaseApplication.getContext());
            }
        };
        executor = new UsageAccessLauncher(item);
    }
}
