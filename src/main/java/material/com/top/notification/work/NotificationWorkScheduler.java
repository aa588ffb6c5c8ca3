/*
 * Creates the notification channel that reminders post to and enqueues the periodic work that runs
 * NotificationWorker. The worker posts to CHANNEL_ID, so on Android 8 and later createChannel must
 * run before the first reminder fires.
 */
package material.com.top.notification.work;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import material.com.base.app.BaseApplication;
import material.com.top.R;

/**
 * Schedules the daily reminder notification.
 */
public class NotificationWorkScheduler {
    public static final String CHANNEL_ID = "reminder";
    private static final NotificationWorkScheduler INSTANCE = new NotificationWorkScheduler();

    public static NotificationWorkScheduler getInstance() {
        return INSTANCE;
    }

    public void createChannel() {
        Context context = BaseApplication.getAppContext();
        // Notification channels exist only from API 26, so older versions skip this step; creating
        // a channel that already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * One reminder a day, the first a day from now; scheduling again keeps the pending one.
     */
    public void scheduleNotifications() {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NotificationWorker.class, 24, TimeUnit.HOURS)
                .setInitialDelay(24, TimeUnit.HOURS)
                .addTag("notification")
                .build();
        // The unique name works with KEEP: when work named notification already exists, this
        // request is dropped and the pending 24-hour schedule is not reset.
        WorkManager.getInstance().enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
