/*
 * Runner that starts the overlay permission screen, with the step's permission_name extra added by
 * the base run().
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;

import com.dornezo.permission.activity.PermissionFlowOverlayActivity;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

public class OverlayLauncher extends BaseLauncher {
  public OverlayLauncher(PermissionFlowItem item) {
    super(item);
  }

  @Override
  protected Intent createIntent() {
    return PermissionFlowOverlayActivity.createIntent(BaseApplication.getContext());
  }
}
