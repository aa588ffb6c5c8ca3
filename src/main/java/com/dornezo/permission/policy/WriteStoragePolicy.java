/*
 * Defines the write step, which is done once the app holds WRITE_EXTERNAL_STORAGE. A
 * WriteExternalLauncher for the item runs the step to request it.
 */
package com.dornezo.permission.policy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Process;

import com.dornezo.permission.flow.PermissionAction;
import com.dornezo.permission.flow.launcher.WriteExternalLauncher;
import com.dornezo.permission.model.PermissionFlowItem;

import material.com.base.app.BaseApplication;

/**
 * "write": done once external storage may be written.
 */
public class WriteStoragePolicy extends PermissionAction {
    public WriteStoragePolicy(PermissionFlowItem item) {
        super(item);
        checker = new Condition() {
            @Override
            public boolean test(PermissionFlowItem item) {
                // Checks the permission for this process's own pid and uid. A denied result fails
                // the test, so the step stays pending, and the item passed in is not read.
                return BaseApplication.getContext().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            }
        };
        executor = new WriteExternalLauncher(item);
    }
}
