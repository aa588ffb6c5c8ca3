/*
 * Defines the record step, which is done once the app holds RECORD_AUDIO. A RecordLauncher for the
 * item runs the step to request it.
 */
package com.dornezo.permission.policy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Process;

import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.flow.launcher.RecordLauncher;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

/**
 * "record": done once audio may be recorded.
 */
public class ProjectionStatePolicy extends PermissionAction {
    public ProjectionStatePolicy(PermissionFlowItem item) {
        super(item);
        checker = new Condition() {
            @Override
            public boolean test(PermissionFlowItem item) {
                // Checks the permission for this process's own pid and uid. Any result other than
                // PERMISSION_GRANTED, including a denial, leaves the step pending. The item is not
                // read.
                return BaseApplication.getContext().checkPermission(Manifest.permission.RECORD_AUDIO,
                        Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            }
        };
        executor = new RecordLauncher(item);
    }
}
