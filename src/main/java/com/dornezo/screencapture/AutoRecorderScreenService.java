/*
 * Records the screen into successive files of about a minute each while a capture grant is held.
 * startRecording opens the first segment and posts a tick that repeats every second on
 * mainHandler. Each tick moves to a new segment once SEGMENT_MS has passed and broadcasts the
 * current time, while a pause stops the time events without closing the file. stopRecording, a
 * lost projection and onDestroy all close the open segment. Every event is an ACTION_EVENT
 * broadcast with a single extra, which listen decodes in the receiving process.
 */
package com.dornezo.screencapture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.dornezo.config.ConfigStore;
import com.dornezo.screencapture.ipc.AutoRecorderProxy;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSegment;
import com.dornezo.screencapture.state.ServiceState;
import com.dornezo.screencapture.storage.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen in rolling segment files (bound by AutoRecorderProxy) and tells the proxy's
 * process of each segment start, each finished file and the recording time every second, by a
 * broadcast to the app's own package. Codes as RecorderScreenService.
 */
public class AutoRecorderScreenService extends ProjectionService {
    static final String ACTION_EVENT = "com.dornezo.screencapture.autorecorder.event";
    static final String EXTRA_SEGMENT = "segment";
    static final String EXTRA_FILE = "file";
    static final String EXTRA_TIME = "time";
    /**
     * One minute per segment. A tick at or past this age closes the file and opens the next one.
     * Paused time counts toward the age: for example, a pause 40 s into a segment that lasts 30 s
     * rolls over at the first tick after resume.
     */
    static final long SEGMENT_MS = 60 * 1000;

    ServiceState state = ServiceState.New;
    ScreenRecorder recorder;
    RecordSegment segment;
    private boolean started;
    private boolean paused;
    private long segmentStart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // recorder is null after stopRecording or after a failed segment. The tick then
            // returns without reposting, which ends the loop.
            if (recorder == null) return;
            if (!paused) {
                long now = System.currentTimeMillis();
                if (now - segmentStart >= SEGMENT_MS) {
                    finishSegment();
                    // If the next segment fails, startSegment has already set the state to Stop,
                    // and the tick is not reposted.
                    if (!startSegment()) return;
                }
                // Sent after any rollover, so the time follows the new segment's start event.
                send(new Intent(ACTION_EVENT).putExtra(EXTRA_TIME, now));
            }
            // Reposted while paused too, so time events start again on the first tick after
            // resume.
            mainHandler.postDelayed(this, 1000);
        }
    };

    private final IAutoRecorder.Stub binder = new IAutoRecorder.Stub() {
        @Override
        public int start(String game) {
            return startRecording(game);
        }

        @Override
        public void stop() {
            stopRecording();
        }

        @Override
        public void pause() {
            // Without a recorder, pause and resume do nothing, and paused keeps its value.
            if (recorder != null) {
                recorder.pause();
                paused = true;
            }
        }

        @Override
        public void resume() {
            if (recorder != null) {
                recorder.resume();
                paused = false;
            }
        }

        @Override
        public int getStatus() {
            return state.getCode();
        }
    };

    /**
     * Hands the service's events to the proxy (in the proxy's process, on its worker thread):
     * segment start as message 0, a finished file as message 1, the time to updateRecordingDuration.
     */
    public static void listen(Context context, final AutoRecorderProxy proxy) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Checks for a segment first, then for a file. An intent with neither is taken as
                // a time event, and a missing time reads as 0.
                if (intent.hasExtra(EXTRA_SEGMENT)) {
                    // Message 0 carries the RecordSegment, deserialized from the broadcast.
                    proxy.getHandler().obtainMessage(0, intent.getSerializableExtra(EXTRA_SEGMENT)).sendToTarget();
                } else if (intent.hasExtra(EXTRA_FILE)) {
                    proxy.getHandler().obtainMessage(1, new File(intent.getStringExtra(EXTRA_FILE))).sendToTarget();
                } else {
                    // Queued like the messages, so a time event never overtakes its segment.
                    final long time = intent.getLongExtra(EXTRA_TIME, 0);
                    proxy.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            proxy.updateRecordingDuration(time);
                        }
                    });
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_EVENT);
        // From Android 13 on, the receiver must be flagged; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, null, proxy.getHandler(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Passing the proxy's handler runs onReceive on the proxy's thread, so the posted work
            // queues in the order the broadcasts arrive.
            context.registerReceiver(receiver, filter, null, proxy.getHandler());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void send(Intent intent) {
        // setPackage limits delivery to this app's own receivers.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    /**
     * Synchronized with stopRecording. It answers Running's code if already recording, -1 without
     * a capture grant, and -2 if the first file cannot start. Otherwise it answers First_Start on
     * the first successful start of this service instance and Start after that.
     */
    synchronized int startRecording(String game) {
        if (recorder != null) return ServiceState.Running.getCode();
        if (projection == null) return -1;
        if (game != null) ConfigStore.putString("key_capture_last_game", game);
        if (!startSegment()) return -2;
        state = ServiceState.Running;
        paused = false;
        // The first time event goes out now, so the proxy takes the segment's start from it.
        mainHandler.post(tick);
        int code = started ? ServiceState.Start.getCode() : ServiceState.First_Start.getCode();
        started = true;
        return code;
    }

    private boolean startSegment() {
        // The time to the millisecond in the name keeps two segments opened in the same second
        // apart.
        String name = new SimpleDateFormat("'segment-'yyyyMMdd-HHmmss-SSS'.mp4'", Locale.US).format(new Date());
        String path = new File(StorageUtils.getRecordDir(this), name).getAbsolutePath();
        ScreenRecorder r = new ScreenRecorder(this);
        // On failure, no recorder is kept and the state drops to Stop, so the tick loop ends and a
        // later start can try again.
        if (!r.start(this, projection, path)) {
            recorder = null;
            state = ServiceState.Stop;
            return false;
        }
        recorder = r;
        // The second argument is 1 when the recorder captured audio, and 0 otherwise.
        segment = new RecordSegment(path, r.audio ? 1 : 0);
        segmentStart = System.currentTimeMillis();
        // The segment is serialized into the broadcast, and listen passes it on as message 0.
        send(new Intent(ACTION_EVENT).putExtra(EXTRA_SEGMENT, segment));
        return true;
    }

    private void finishSegment() {
        // Needs an open recorder. It stops and clears the recorder before announcing the file
        // path.
        recorder.stop();
        recorder = null;
        send(new Intent(ACTION_EVENT).putExtra(EXTRA_FILE, segment.getFilePath()));
    }

    synchronized void stopRecording() {
        // Removes the tick first, so no further rollover is scheduled from it.
        mainHandler.removeCallbacks(tick);
        if (recorder != null) {
            finishSegment();
            // The state stays as it was when nothing was recording.
            state = ServiceState.Stop;
        }
    }

    @Override
    protected void onProjectionStopped() {
        // Closes the open file before the base class handles the lost grant.
        stopRecording();
        super.onProjectionStopped();
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
