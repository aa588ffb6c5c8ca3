package com.dornezo.permission.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.dornezo.permission.util.PermissionChecker;

/**
 * Opens the usage-access settings while the service polls for the grant; the poll finishes the
 * step. Back without the grant, the page stops the poll and the step fails.
 */
public class PermissionFlowUsageActivity extends PermissionFlowActivity {
    // Preference: the test flow adds the usage-access step (default true).
    public static final String KEY_USAGE_ACCESS = "key_usage_access";
    // The same preference as the service reads it: without the usage step, the overlay grant
    // brings the caller back.
    public static final String PREF_KEY_USAGE_FLOW = KEY_USAGE_ACCESS;

    public static Intent createIntent(Context context) {
        return createIntent(context, PermissionFlowUsageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            sendAction("permission_usage_check", 1);
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PermissionChecker.isUsageGranted(this)) {
            finish();
        } else {
            sendAction("permission_usage_check_stop", 0);
            done(false);
        }
    }
}
