/*
 * Runner that starts the usage access permission screen, with the step's permission_name extra
 * added by the base run().
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;

import com.dornezo.permission.activity.PermissionFlowUsageActivity;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

public class UsageAccessLauncher extends BaseLauncher {
    public UsageAccessLauncher(PermissionFlowItem item) {
        super(item);
    }

    @Override
    protected Intent createIntent() {
        return PermissionFlowUsageActivity.createIntent(BaseApplication.getContext());
    }
}
