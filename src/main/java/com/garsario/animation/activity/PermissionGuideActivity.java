/*
 * A full-screen guide screen in the permission flow: it fills the activity with a
 * PermissionHelperOverlayView, ends the flow with done(true) when the view is tapped, and calls
 * refresh() on that view when the activity is destroyed.
 */
package com.garsario.animation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dornezo.permission.activity.PermissionFlowActivity;
import com.dornezo.permission.view.PermissionHelperOverlayView;

/**
 * Shows how to switch on drawing over other apps (the looping guide animation); a tap ends it.
 */
public class PermissionGuideActivity extends PermissionFlowActivity {
    private PermissionHelperOverlayView guideView;

    /**
     * Builds the launch intent through the base class helper, naming this class as the target.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, PermissionGuideActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideView = new PermissionHelperOverlayView(this);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done(true);
            }
        });
        setContentView(guideView);
    }

    @Override
    protected void onDestroy() {
        guideView.refresh();
        super.onDestroy();
    }
}
