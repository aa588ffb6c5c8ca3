/*
 * Pairs a check with a launcher for the hint step: the step counts as satisfied once the first
 * hint's preference flag is set, and otherwise MainGuideFirstLauncher opens that hint.
 */
package com.dornezo.permission.policy;

import com.dornezo.permission.animation.MainPermissionGuideFirstActivity;
import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.flow.launcher.MainGuideFirstLauncher;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;
import material.com.base.util.PreferenceUtils;

/**
 * "hint-first": done once the first hint has been shown.
 */
public class AlertSuppressedPolicy extends PermissionAction {
    public AlertSuppressedPolicy(PermissionFlowItem item) {
        super(item);
        checker = new Condition() {
            @Override
            public boolean test(PermissionFlowItem item) {
                // Defaults to false, so the hint is shown until its page has been created once.
                return PreferenceUtils.getBoolean(BaseApplication.getContext(), MainPermissionGuideFirstActivity.KEY_HINT_SHOWN, false);
            }
        };
        executor = new MainGuideFirstLauncher(item);
    }
}
