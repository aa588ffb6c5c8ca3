/*
 * Starts the permission explain screen. It overrides run() to build and tag the Intent inline
 * instead of going through createIntent().
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;

import com.dornezo.permission.activity.PermissionExplainActivity;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

public class ExplainLauncher extends BaseLauncher {
  public ExplainLauncher(PermissionFlowItem item) {
    super(item);
  }

  /**
   * Same steps as the base run(): build the Intent, add permission_name, start it from the
   * application context.
   */
  @Override
  public void run() {
    Intent intent = PermissionExplainActivity.createIntent(BaseApplication.getContext());
    putPermissionName(intent);
    if (intent == null) {
      return;
    }
    BaseApplication.getContext()
        .startActivity(intent);
  }
}
