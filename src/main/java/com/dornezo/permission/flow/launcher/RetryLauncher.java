/*
 * Picks a follow-up guide screen from FlowManager's two grant flags and starts it with the step's
 * permission name attached.
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;

import com.dornezo.permission.animation.MainPermissionGuideSecondActivity;
import com.dornezo.permission.animation.MainPermissionGuideThreeActivity;
import com.dornezo.permission.model.PermissionFlowItem;
import com.dornezo.permission.state.FlowManager;

import material.com.base.app.BaseApplication;

// 根据权限状态选择引导页面
public class RetryLauncher extends BaseLauncher {
  public RetryLauncher(PermissionFlowItem item) {
    super(item);
  }

  @Override
  public void run() {
    Intent intent = null;
    // Neither flag granted: the third guide screen. Only one missing: the second guide screen,
    // whichever flag it is.
    if (!FlowManager.getInstance().isPrimaryGranted() && !FlowManager.getInstance().isSecondaryGranted()) { // 两项均未通过
      intent = MainPermissionGuideThreeActivity.createIntent(BaseApplication.getContext());
      putPermissionName(intent);
    } else if (!FlowManager.getInstance().isPrimaryGranted()) { // 仅第一项未通过
      intent = MainPermissionGuideSecondActivity.createIntent(BaseApplication.getContext());
      putPermissionName(intent);
    } else if (!FlowManager.getInstance().isSecondaryGranted()) { // 仅第二项未通过
      intent = MainPermissionGuideSecondActivity.createIntent(BaseApplication.getContext());
      putPermissionName(intent);
    }
    // Both flags granted leaves intent null, so no screen is started.
    if (intent == null) {
      return;
    }
    BaseApplication.getContext().startActivity(intent);
  }
}
