package material.com.floating_window.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import material.com.floating_window.FloatingWindow;
import material.com.floating_window.R;

/**
 * Shares the app's store link; coming back from the share unlocks every supply group of the
 * overlay.
 */
public class ShareActivity extends Activity {
    private static final int REQUEST_SHARE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"showShareView".equals(getIntent().getAction())) {
            finish();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.fw_share_text, getPackageName()));
        startActivityForResult(Intent.createChooser(send, getString(R.string.fw_share_title)), REQUEST_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser tells nothing of the target's outcome: coming back counts as shared.
        if (requestCode == REQUEST_SHARE && FloatingWindow.getCurrentOverlay() != null
                && FloatingWindow.getCurrentOverlay().getCurrentPackage().equals(getIntent().getStringExtra("packageName"))) {
            FloatingWindow.getCurrentOverlay().unlockAllSupplies();
        }
        finish();
    }
}
