package com.dornezo.permission.policy;

import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.flow.launcher.GuideLauncher;
import com.dornezo.permission.model.PermissionFlowItem;

/**
 * "help-overlay": the guide asks for nothing, so it always counts as granted.
 */
public class AlwaysGrantedPolicy extends PermissionAction {
    public AlwaysGrantedPolicy(PermissionFlowItem item) {
        super(item);
        checker = new Condition() {
            @Override
            public boolean test(PermissionFlowItem item) {
                return true;
            }
        };
        executor = new GuideLauncher(item);
    }
}
