/*
 * Starts the first main guide screen. It overrides run() to build, tag and start the Intent
 * directly instead of using createIntent().
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;

import com.dornezo.permission.animation.MainPermissionGuideFirstActivity;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

public class MainGuideFirstLauncher extends BaseLauncher {
  public MainGuideFirstLauncher(PermissionFlowItem item) {
    super(item);
  }

  @Override
  public void run() {
    Intent intent = MainPermissionGuideFirstActivity.createIntent(BaseApplication.getContext());
    putPermissionName(intent);
    BaseApplication.getContext().startActivity(intent);
  }
}
