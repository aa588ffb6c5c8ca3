/*
 * Shows the permission explanation on the shared guide page and marks it as seen in preferences as
 * soon as the page is created.
 */
package com.dornezo.permission.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornezo.permission.R;

import material.com.base.util.PreferenceUtils;

/**
 * Explains what the permissions are for; shown once.
 */
public class PermissionExplainActivity extends PermissionFlowActivity {
    public static final String KEY_EXPLAIN_SHOWN = "permission_explain_shown";

    public static Intent createIntent(Context context) {
        return createIntent(context, PermissionExplainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGuide(R.string.permission_explain_text);
        // Set on create rather than on the button, so the flag is true even if the user backs out.
        PreferenceUtils.putBoolean(this, KEY_EXPLAIN_SHOWN, true);
    }
}
