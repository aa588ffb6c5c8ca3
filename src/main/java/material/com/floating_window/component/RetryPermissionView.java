package material.com.floating_window.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The overlay that would ask to grant a permission again; nothing in the app shows it yet.
 */
public class RetryPermissionView extends FrameLayout {
    public RetryPermissionView(Context context) {
        super(context);
    }
}
