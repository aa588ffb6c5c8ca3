/*
 * Requests WRITE_EXTERNAL_STORAGE on first creation; the inherited permission-result handler
 * reports the step as granted or not.
 */
package com.dornezo.permission.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks for external storage, where captures and recordings are saved.
 */
public class PermissionFlowWriteExternalActivity extends PermissionFlowActivity {
    public static Intent createIntent(Context context) {
        return createIntent(context, PermissionFlowWriteExternalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on re-creation, where the pending request's answer still arrives.
        if (savedInstanceState == null) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
