/*
 * Runs as a WorkManager job that posts one notification titled with the app name and then reports
 * success. A tap starts MainActivity in a new task with the reminder source extra, which
 * NotificationClickHandler reads and reports.
 */
package material.com.top.notification.work;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import material.com.top.R;
import material.com.top.notification.NotificationClickHandler;
import material.com.top.ui.main.activity.MainActivity;

/**
 * Posts the reminder; a tap opens the main screen.
 */
public class NotificationWorker extends Worker {
    public NotificationWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application
        // context, not from an activity.
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra(NotificationClickHandler.EXTRA_FROM, "reminder")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String appName = context.getString(R.string.app_name);
        Notification notification = new Notification.Builder(context, NotificationWorkScheduler.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(appName)
                .setContentText(appName)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .build();
        // Every run uses notification id 1, so a new reminder replaces one that is still showing
        // instead of stacking beside it.
        context.getSystemService(NotificationManager.class).notify(1, notification);
        return Result.success();
    }
}
