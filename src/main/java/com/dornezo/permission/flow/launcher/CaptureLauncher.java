/*
 * Runner that starts the capture permission screen, with the step's permission_name extra added by
 * the base run().
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;

import com.dornezo.permission.activity.PermissionFlowCaptureActivity;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

// 启动截屏权限页面
public class CaptureLauncher extends BaseLauncher {
  public CaptureLauncher(PermissionFlowItem item) {
    super(item);
  }

  @Override
  protected Intent createIntent() {
    return PermissionFlowCaptureActivity.createIntent(BaseApplication.getContext());
  }
}
