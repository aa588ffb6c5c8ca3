package material.com.floating_window.util;

import android.content.Context;
import android.view.WindowManager;

/**
 * The window manager that holds the overlay windows.
 */
public class WindowManagerProvider {
    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
