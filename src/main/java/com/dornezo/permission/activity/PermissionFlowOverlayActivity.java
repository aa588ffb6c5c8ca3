/*
 * Opens the system overlay-permission settings for this package, with a floating-window guide as
 * the page's content, and checks the grant when the user returns.
 */
package com.dornezo.permission.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.dornezo.permission.state.FlowManager;
import com.dornezo.permission.util.PermissionChecker;
import com.dornezo.permission.view.PermissionFloatWindowView;

/**
 * Shows the floating-window guide and opens the overlay settings. Back with the grant, the page
 * hands the step to the service's probe, which finishes it; without it, the step fails.
 */
public class PermissionFlowOverlayActivity extends PermissionFlowActivity {
    public static Intent createIntent(Context context) {
        return createIntent(context, PermissionFlowOverlayActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PermissionFloatWindowView(this));
        if (savedInstanceState == null) {
            // Reset before settings open, so the service's probe starts this attempt as not ready
            // and not done.
            FlowManager.getInstance().overlayDone = false;
            FlowManager.getInstance().setReady(false);
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not used; the grant is read from PermissionChecker instead.
        if (PermissionChecker.isOverlayGranted()) {
            FlowManager.getInstance().setReady(true);
            sendAction("permission_overlayer_check", 1);
            // finish rather than done: nothing is reported here, because the probe started by the
            // check action completes the step.
            finish();
        } else {
            // The stop action ends the probe before done reports the failure with type 0.
            sendAction("permission_overlayer_check_stop", 0);
            done(false);
        }
    }
}
