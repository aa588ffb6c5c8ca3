/*
 * Requests RECORD_AUDIO on first creation and lets the inherited result handler report whether it
 * was granted.
 */
package com.dornezo.permission.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks for the microphone, which recordings use for their sound.
 */
public class PermissionRecordActivity extends PermissionFlowActivity {
    public static Intent createIntent(Context context) {
        return createIntent(context, PermissionRecordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored page does not ask again; the earlier request's answer still ends the step.
        if (savedInstanceState == null) {
            requestPermission(Manifest.permission.RECORD_AUDIO);
        }
    }
}
