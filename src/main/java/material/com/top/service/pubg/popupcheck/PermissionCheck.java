/*
 * Rejects the popup while PermissionChecker reports that the application context lacks
 * usage-access permission, and otherwise allows it.
 */
package material.com.top.service.pubg.popupcheck;

import com.dornezo.permission.util.PermissionChecker;

import material.com.top.app.BigFootApplication;

public class PermissionCheck implements PopupCondition {
    @Override
    public CheckResult check() {
        if (!PermissionChecker.hasUsagePermission(BigFootApplication.getInstance())) {
            return CheckResult.rejectWithMessage("no useage permission");
        } else {
            return CheckResult.allow();
        }
    }
}
