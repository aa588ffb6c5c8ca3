/*
 * Maps an action name, in any letter case, to a policy-backed PermissionAction that wraps a new
 * PermissionFlowItem built from the count and the name. It also registers that item in the
 * manager's itemsByName. create() returns Object because the class implements ActionFactory
 * without a type argument; the value is a PermissionAction or null.
 */
package com.dornezo.permission.flow;

import com.dornezo.permission.PermissionFlowManager;
import com.dornezo.permission.policy.AlertSuppressedPolicy;
import com.dornezo.permission.policy.AlwaysGrantedPolicy;
import com.dornezo.permission.policy.CaptureAndProjectionPolicy;
import com.dornezo.permission.policy.CapturePolicy;
import com.dornezo.permission.policy.CaptureStatePolicy;
import com.dornezo.permission.policy.FloatWindowPolicy;
import com.dornezo.permission.policy.ProjectionPolicy;
import com.dornezo.permission.policy.ProjectionStatePolicy;
import com.dornezo.permission.policy.WriteStoragePolicy;
import com.dornezo.permission.model.PermissionFlowItem;

// 默认权限动作工厂
public class DefaultActionFactory implements ActionFactory {

    @Override
    public Object create(String action, int count) {
        return createAction(action, count);
    }

    /**
     * Each name is paired with a fixed policy class here, and that class decides the step's
     * condition and screen. Changing a branch changes what a flow step does under that name.
     */
    public PermissionAction createAction(String action, int count) {
        PermissionAction theAction = null;
        if ("write".equalsIgnoreCase(action)) {
            theAction = new WriteStoragePolicy(new PermissionFlowItem(count, action));
        } else if ("capture".equalsIgnoreCase(action)) {
            theAction = new ProjectionPolicy(new PermissionFlowItem(count, action));
        } else if ("record".equalsIgnoreCase(action)) {
            theAction = new ProjectionStatePolicy(new PermissionFlowItem(count, action));
        } else if ("retry".equalsIgnoreCase(action)) {
            theAction = new CaptureAndProjectionPolicy(new PermissionFlowItem(count, action));
        } else if ("overlay".equalsIgnoreCase(action)) {
            theAction = new CaptureStatePolicy(new PermissionFlowItem(count, action));
        } else if ("help-overlay".equalsIgnoreCase(action)) {
            theAction = new AlwaysGrantedPolicy(new PermissionFlowItem(count, action));
        } else if ("hint-first".equalsIgnoreCase(action)) {
            theAction = new AlertSuppressedPolicy(new PermissionFlowItem(count, action));
        } else if ("usage_access".equalsIgnoreCase(action)) { // 添加使用情况访问权限
            theAction = new FloatWindowPolicy(new PermissionFlowItem(count, action));
        } else if ("explain".equalsIgnoreCase(action)) { // 添加权限使用介绍
            theAction = new CapturePolicy(new PermissionFlowItem(count, action));
        }
        // An unknown name returns null and registers nothing. The manager's addFirst on an
        // ArrayDeque would then throw NullPointerException, because ArrayDeque rejects null.
        if (theAction != null) {
            // Keyed by the raw action string. create("Overlay") and create("overlay") hit the same
            // branch but make separate keys, and a later step with the same key replaces the
            // earlier item.
            PermissionFlowManager.getInstance().itemsByName.put(action, theAction.item);
        }
        return theAction;
    }
}
