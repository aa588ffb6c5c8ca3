/*
 * Shows the first hint on the shared guide page and records KEY_HINT_SHOWN, which
 * AlertSuppressedPolicy reads to treat the hint step as done.
 */
package com.dornezo.permission.animation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornezo.permission.R;
import com.dornezo.permission.activity.PermissionFlowActivity;

import material.com.base.util.PreferenceUtils;

/**
 * The first hint: tells what the flow will ask for; shown once.
 */
public class MainPermissionGuideFirstActivity extends PermissionFlowActivity {
    public static final String KEY_HINT_SHOWN = "permission_hint_shown";

    public static Intent createIntent(Context context) {
        return createIntent(context, MainPermissionGuideFirstActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGuide(R.string.permission_guide_first_text);
        // Written on create, so backing out of the page still counts the hint as shown.
        PreferenceUtils.putBoolean(this, KEY_HINT_SHOWN, true);
    }
}
