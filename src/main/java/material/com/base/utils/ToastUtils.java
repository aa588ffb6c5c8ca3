package material.com.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Uses the application context so the toast does not hold on to a short-lived activity.
     */
    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
