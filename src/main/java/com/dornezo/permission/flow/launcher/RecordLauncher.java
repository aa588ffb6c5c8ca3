/*
 * Runner that starts the record permission screen, with the step's permission_name extra added by
 * the base run().
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;

import com.dornezo.permission.activity.PermissionRecordActivity;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

public class RecordLauncher extends BaseLauncher {
  public RecordLauncher(PermissionFlowItem item) {
    super(item);
  }

  @Override
  protected Intent createIntent() {
    return PermissionRecordActivity.createIntent(BaseApplication.getContext());
  }
}
