/*
 * Launches the system screen-capture consent dialog. On approval it keeps the returned Intent in
 * FlowManager for the later capture, then reports the step.
 */
package com.dornezo.permission.activity;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.dornezo.permission.state.FlowManager;

/**
 * Asks the user to allow screen capture and keeps the consent data in FlowManager.
 */
public class PermissionFlowCaptureActivity extends PermissionFlowActivity {
    public static Intent createIntent(Context context) {
        return createIntent(context, PermissionFlowCaptureActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: a re-created page still receives the pending dialog's result, so
        // launching again would show the dialog twice.
        if (savedInstanceState == null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog or missing data counts as not granted, and the Intent already in
        // FlowManager is left as it was.
        boolean granted = resultCode == RESULT_OK && data != null;
        if (granted) {
            FlowManager.getInstance().resultIntent = data;
        }
        done(granted);
    }
}
