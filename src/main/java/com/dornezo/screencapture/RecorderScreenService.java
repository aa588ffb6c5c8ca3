package com.dornezo.screencapture;

import android.content.Intent;
import android.os.IBinder;

import com.dornezo.config.ConfigStore;
import com.dornezo.screencapture.state.ServiceState;
import com.dornezo.screencapture.storage.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen into one file per start/stop (bound by RecorderProxy). start(game) answers
 * First_Start or Start, -1 without a capture grant, -2 when the recorder fails; getStatus answers
 * New, Running or Stop (ServiceState codes).
 */
public class RecorderScreenService extends ProjectionService {
    ServiceState state = ServiceState.New;
    ScreenRecorder recorder;
    String filePath;
    private boolean started;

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
            if (recorder != null) recorder.pause();
        }

        @Override
        public void resume() {
            if (recorder != null) recorder.resume();
        }

        @Override
        public int getStatus() {
            return state.getCode();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    synchronized int startRecording(String game) {
        if (recorder != null) return ServiceState.Running.getCode();
        if (projection == null) return -1;
        if (game != null) ConfigStore.putString("key_capture_last_game", game);
        String name = new SimpleDateFormat("'record-'yyyyMMdd-HHmmss'.mp4'", Locale.US).format(new Date());
        filePath = new File(StorageUtils.getRecordDir(this), name).getAbsolutePath();
        ScreenRecorder r = new ScreenRecorder(this);
        if (!r.start(this, projection, filePath)) return -2;
        recorder = r;
        state = ServiceState.Running;
        int code = started ? ServiceState.Start.getCode() : ServiceState.First_Start.getCode();
        started = true;
        return code;
    }

    synchronized void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
            state = ServiceState.Stop;
        }
    }

    @Override
    protected void onProjectionStopped() {
        stopRecording();
        super.onProjectionStopped();
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
