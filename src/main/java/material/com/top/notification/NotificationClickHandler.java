package material.com.top.notification;

import android.content.Intent;

import com.dornezo.report.ReportManager;

/**
 * Reports a main screen opened from one of the app's notifications.
 */
public class NotificationClickHandler {
    public static final String EXTRA_FROM = "extra_notification_from";

    public static void handle(Intent intent) {
        String from = intent == null ? null : intent.getStringExtra(EXTRA_FROM);
        if (from != null) {
            ReportManager.onEvent("main_notification_click", "from", from);
        }
    }
}
