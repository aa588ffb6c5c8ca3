/*
 * Shows the guide page with the text for both missing permissions; the button ends the step as
 * granted, and Back ends it as refused.
 */
package com.dornezo.permission.animation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornezo.permission.R;
import com.dornezo.permission.activity.PermissionFlowActivity;

/**
 * Tells that both permissions are still missing.
 */
public class MainPermissionGuideThreeActivity extends PermissionFlowActivity {
    public static Intent createIntent(Context context) {
        return createIntent(context, MainPermissionGuideThreeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGuide(R.string.permission_guide_three_text);
    }
}
