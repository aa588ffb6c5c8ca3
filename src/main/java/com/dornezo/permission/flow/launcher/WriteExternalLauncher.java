/*
 * Runner that starts the external storage write screen, with the step's permission_name extra
 * added by the base run().
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;

import com.dornezo.permission.activity.PermissionFlowWriteExternalActivity;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

public class WriteExternalLauncher extends BaseLauncher {
  public WriteExternalLauncher(PermissionFlowItem item) {
    super(item);
  }

  @Override
  protected Intent createIntent() {
    return PermissionFlowWriteExternalActivity.createIntent(BaseApplication.getContext());
  }
}
