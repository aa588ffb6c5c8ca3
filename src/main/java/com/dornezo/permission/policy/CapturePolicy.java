/*
 * Defines the explain step, which counts as done once the KEY_EXPLAIN_SHOWN preference is true. An
 * ExplainLauncher for the item runs the step.
 */
package com.dornezo.permission.policy;

import com.dornezo.permission.activity.PermissionExplainActivity;
import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.flow.launcher.ExplainLauncher;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;
import material.com.base.util.PreferenceUtils;

/**
 * "explain": done once the explanation has been shown.
 */
public class CapturePolicy extends PermissionAction {
    public CapturePolicy(PermissionFlowItem item) {
        super(item);
        checker = new Condition() {
            @Override
            public boolean test(PermissionFlowItem item) {
                // The default is false, so on a fresh install, or after the preferences are
                // cleared, the step stays pending until the flag is written as true.
                return PreferenceUtils.getBoolean(BaseApplication.getContext(), PermissionExplainActivity.KEY_EXPLAIN_SHOWN, false);
            }
        };
        executor = new ExplainLauncher(item);
    }
}
