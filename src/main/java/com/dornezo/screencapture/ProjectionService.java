package com.dornezo.screencapture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * Base of the capture-process services: holds the screen-capture grant. The grant (the result of
 * the system's capture consent) is handed over with startService and the extras result_code and
 * result_data; the service then runs in the foreground as the platform requires.
 */
public abstract class ProjectionService extends Service {
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_RESULT_DATA = "result_data";

    protected MediaProjection projection;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_RESULT_DATA)) {
            startInForeground();
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            MediaProjection granted = manager.getMediaProjection(intent.getIntExtra(EXTRA_RESULT_CODE, 0),
                    (Intent) intent.getParcelableExtra(EXTRA_RESULT_DATA));
            if (granted != null) {
                releaseProjection();
                projection = granted;
                projection.registerCallback(new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        onProjectionStopped();
                    }
                }, mainHandler);
                onProjection();
            }
        }
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("screen_capture", "Screen capture",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "screen_capture");
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setSmallIcon(android.R.drawable.presence_video_online)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(getClass().getName().hashCode(), notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(getClass().getName().hashCode(), notification);
        }
    }

    protected DisplayMetrics metrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * A grant has arrived.
     */
    protected void onProjection() {
    }

    /**
     * The grant has ended (the user or the system stopped it).
     */
    protected void onProjectionStopped() {
        projection = null;
    }

    private void releaseProjection() {
        if (projection != null) {
            MediaProjection old = projection;
            projection = null;
            old.stop();
        }
    }

    @Override
    public void onDestroy() {
        releaseProjection();
        super.onDestroy();
    }
}
