/*
 * Runner that starts the permission guide screen, with the step's permission_name extra added by
 * the base run().
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;

import com.garsario.animation.activity.PermissionGuideActivity;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

public class GuideLauncher extends BaseLauncher {
  public GuideLauncher(PermissionFlowItem item) {
    super(item);
  }

  @Override
  protected Intent createIntent() {
    return PermissionGuideActivity.createIntent(BaseApplication.getContext());
  }
}
