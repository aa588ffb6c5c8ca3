package com.dornezo.permission.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.dornezo.permission.R;
import com.dornezo.permission.service.PermissionFlowService;

/**
 * Base of the flow's pages. A launcher opens the page from the application context; the page
 * reports its step back to PermissionFlowService once, type 1 when granted, 0 when not.
 */
public class PermissionFlowActivity extends Activity {
    private boolean reported;

    public static Intent createIntent(Context context, Class<?> page) {
        Intent intent = new Intent(context, page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // Sends an action about this page's step to the flow service.
    protected void sendAction(String action, int type) {
        Intent intent = new Intent(this, PermissionFlowService.class);
        intent.setAction(action);
        intent.putExtra("type", type);
        intent.putExtra("permission_name", getIntent().getStringExtra("permission_name"));
        startService(intent);
    }

    protected void done(boolean granted) {
        if (!reported) {
            reported = true;
            sendAction("permission_flow_done", granted ? 1 : 0);
        }
        finish();
    }

    // Shows the guide page with its text; its button ends the step as done.
    protected void showGuide(int textRes) {
        setContentView(R.layout.permission_flow_guide_layout);
        ((TextView) findViewById(R.id.permission_guide_text)).setText(textRes);
        findViewById(R.id.permission_guide_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done(true);
            }
        });
    }

    // Asks for one runtime permission; the answer ends the step.
    protected void requestPermission(String permission) {
        requestPermissions(new String[]{permission}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        done(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onBackPressed() {
        done(false);
    }
}
