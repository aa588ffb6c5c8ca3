/*
 * Runner that gets an Intent from createIntent(), tags it with the step's name under the
 * permission_name extra, and starts it from the application context. Most subclasses only supply
 * the Intent.
 */
package com.dornezo.permission.flow.launcher;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.dornezo.permission.flow.ActionRunner;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

// 启动权限设置Activity
public abstract class BaseLauncher implements ActionRunner {
  PermissionFlowItem item;

  public BaseLauncher(PermissionFlowItem item) {
    this.item = item;
  }

  protected Intent createIntent() {
    return null;
  }

  void putPermissionName(@NonNull Intent intent) {
    intent.putExtra("permission_name", item.name);
  }

  @Override
  public void run() {
    Intent intent = createIntent();
    // The default createIntent() returns null, so a subclass that does not override it starts
    // nothing.
    if (intent == null) {
      return;
    }
    putPermissionName(intent);
    BaseApplication.getContext()
        .startActivity(intent);
  }
}
