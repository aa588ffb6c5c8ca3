/*
 * Client-side proxy for the automatic recorder service, which also keeps the recording database.
 * The constructor starts a worker thread whose Handler runs all database work one message at a
 * time, chosen by msg.what. Code 0 opens a segment and 1 closes it. Code 2 opens a session, and 3
 * merges the clips around the session's tagged entries into one MP4, then purges stored data. Code
 * 4 stores a tagged entry and 10 marks the open segment as status 1. currentRecording and
 * currentSession are shared by these messages and by updateRecordingDuration, which is called from
 * other threads.
 */
package com.dornezo.screencapture.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.dornezo.config.ConfigStore;
import com.dornezo.screencapture.AutoRecorderScreenService;
import com.dornezo.screencapture.IAutoRecorder;
import com.dornezo.screencapture.storage.RecordingDao;
import com.dornezo.screencapture.storage.StorageUtils;
import com.dornezo.screencapture.recorder.auto.repository.db.RecorderDatabase;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordEntry;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSegment;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSession;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.SessionSegment;
import com.dornezo.screencapture.recorder.model.DateRange;
import com.dornezo.screencapture.recorder.muxer.Mp4Exporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import material.com.base.app.BaseApplication;
import material.com.base.utils.TimeUtils;

/**
 * 录屏的代理。
 */
public class AutoRecorderProxy extends BaseConnection implements IAutoRecorder {
    IBinder binder;
    IAutoRecorder service;

    // 此时刻打开的录屏文件
    public RecordSegment currentRecording;
    // 本次录制，应该也就只有一个了。Session 实际是一个合并的文件
    public RecordSession currentSession;

    /**
     * 录屏合并的回调
     */
    public interface MergeCallback {
        void onMerged(File file);
    }

    /**
     * Called on the worker thread once per merge attempt, with the merged file or with null on
     * failure.
     */
    MergeCallback callback;

    // 实例化的时候做操作
    public RecorderDatabase database;
    HandlerThread workerThread;

    /**
     * Base timestamp for the open segment's duration. Messages 0 and 1 reset it to 0, so the next
     * updateRecordingDuration call becomes the new base.
     */
    public volatile long recordStartTime;


    /**
     * Wall-clock milliseconds of the last export. It is reset to 0 when message 3 starts and stays
     * 0 if the export throws.
     */
    public volatile long lastMergeDuration;

    /**
     * Besides swapping the stub, both callbacks refresh lastUpdate, so getLastUpdate shows when
     * the connection last changed.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = iBinder;
            service = IAutoRecorder.Stub.asInterface(binder);
            connected = true;
            lastUpdate = System.currentTimeMillis();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            lastUpdate = System.currentTimeMillis();
            service = null;
            binder = null;
            connected = false;
        }
    };


    public AutoRecorderProxy(MergeCallback callback) {
        this.callback = callback;
        // 这里实例化 Database。
        database = RecorderDatabase.getInstance(BaseApplication.getAppContext());

        // A single HandlerThread looper means messages 0–10 and the delayed start retries run
        // strictly one after another, in the order they were posted.
        workerThread = new HandlerThread("auto-recorder");
        workerThread.start();

        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 开始录制
                    case 0: {
                        // msg.obj must be a RecordSegment. It is stored with status 0 and becomes
                        // the segment that later messages 1, 4 and 10 act on.
                        currentRecording = (RecordSegment) msg.obj;
                        currentRecording.setStatus(0);
                        RecordingDao.insertSegment(currentRecording);

                        recordStartTime = 0;

                        // 记录 Session minor
                        if (currentSession != null) {
                            SessionSegment segment = new SessionSegment();
                            segment.setSessionId(currentSession.getId());
                            segment.setSegmentId(currentRecording.getId());
                            segment.setCreateTime(TimeUtils.currentTimeMillis());
                            RecordingDao.insertSessionSegment(segment);
                        }

                    }
                    break;
                    // 停止录制当前
                    case 1: {
                        // Ignored when no segment is open. msg.obj must be the File the segment
                        // was recorded into.
                        if (currentRecording != null) {
                            File file = (File) msg.obj;
                            recordStartTime = 0;
                            currentRecording.setFileSize(file.length()); // 单位bytes
                            currentRecording.setEndDate(new Date()); // 截止时间
                            currentRecording.setStatus(3); // 完成录制，文件OK

                            // The segment is kept and updated with its final size, end date and
                            // status 3 only when countSegments for its id is positive; otherwise
                            // its row is deleted.
                            int retval = RecordingDao.countSegments(currentRecording.getId());
                            if (retval > 0) {
                                RecordingDao.updateSegment(currentRecording);
                            } else {
                                RecordingDao.deleteSegment(currentRecording);
                            }

                            // After this, message 4 drops entries until the next message 0 opens a
                            // segment.
                            currentRecording = null;
                        }
                    }
                    break;
                    // 开始一次会话
                    case 2: {

                        // Replaces any open session without closing or merging it.
                        currentSession = (RecordSession) msg.obj;
                        RecordingDao.insertSession(currentSession);

                        // 如果正巧录制中，就直接新增个Minor记录
                        if (currentRecording != null) {
                            SessionSegment segment = new SessionSegment();
                            segment.setSessionId(currentSession.getId());
                            segment.setSegmentId(currentRecording.getId());
                            segment.setCreateTime(TimeUtils.currentTimeMillis());
                            RecordingDao.insertSessionSegment(segment);
                        }

                    }
                    break;
                    // 结束一次会话
                    case 3: {
                        try {
                            // Needs an open session: with currentSession null, getId throws. The
                            // outer catch prints the exception and the session state is still
                            // cleared below.
                            lastMergeDuration = 0;

                            String sessionId = currentSession.getId();
                            List<RecordEntry> entries = RecordingDao.getSessionWithEntries(sessionId).entries;

                            // 待合并的片段
                            List<DateRange<Date, Date>> ranges = new ArrayList<>();
                            DateRange<Date, Date> lastRange = null;
                            int index = 0;
                            StringBuffer nameAppend = new StringBuffer();
                            // Each entry becomes a window from 7 s before to 2 s after its time. A
                            // window merges into the previous one only when the previous end is
                            // strictly later than its start, so entries must come in date order.
                            // Example: entries at 10 s and 15 s give [3,12] and [8,17]; 12 > 8, so
                            // they become [3,17]. An entry at 30 s gives [23,32], and since 17 >
                            // 23 is false, [3,17] is pushed. Windows that only touch are not
                            // merged.
                            for (RecordEntry entry : entries) {

                                // 向前取7秒，向后取2秒
                                Date rangeStart = new Date(entry.getDate().getTime() - 7 * 1000);
                                Date rangeEnd = new Date(entry.getDate().getTime() + 2 * 1000);
                                DateRange<Date, Date> currentRange = new DateRange<>(rangeStart, rangeEnd);
                                if (lastRange != null) {
                                    // 只要有交叉的，就合并起来
                                    if (lastRange.end.getTime() > currentRange.start.getTime()) {
                                        lastRange.end = currentRange.end; // 修改尾部
                                    } else {
                                        ranges.add(lastRange);
                                        lastRange = currentRange;
                                    }
                                } else {
                                    lastRange = currentRange;
                                }

                                // The last open window is pushed only when the last entry is
                                // processed. With no entries, ranges stays empty and nothing is
                                // selected.
                                if (index == entries.size() - 1) {
                                    ranges.add(lastRange);
                                }
                                index++;
                                // Every entry's tag, duplicates included, goes into the file name,
                                // each followed by "_".
                                nameAppend.append(entry.getTag()).append("_");
                            }

                            // 最终待合并的文件是这个集合。// 当然所涉及的片段也要对起时限
                            List<RecordSegment> segments = new ArrayList<>();
                            List<Pair<Date, Date>> selectRanges = new ArrayList<>();

                            List<String> segmentIds = new ArrayList<>();

                            // 查看该ranges 被哪些Segments 占用了
                            for (DateRange<Date, Date> range : ranges) {
                                long rangeStart = range.start.getTime();
                                long rangeEnd = range.end.getTime();
                                // 求相交
                                List<RecordSegment> segs = RecordingDao.findSegments(range.start, range.end, 3);
                                for (RecordSegment segment : segs) {
                                    if (segment.getStartDate() != null && segment.getEndDate() != null) {
                                        if (!segmentIds.contains(segment.getId())) {
                                            segmentIds.add(segment.getId());
                                            segments.add(segment);
                                        }

                                        long clipStart = segment.getStartDate().getTime();
                                        long clipEnd = segment.getEndDate().getTime();

                                        // The clip is clamped to the window. Example: a segment
                                        // from 10 s to 60 s against window [3,17] gives the clip
                                        // [10,17].
                                        if (clipStart < rangeStart) clipStart = rangeStart;
                                        if (clipEnd >= rangeEnd) clipEnd = rangeEnd;
                                        selectRanges.add(new Pair<>(new Date(clipStart), new Date(clipEnd)));
                                    }
                                }
                            }

                            // 开始合并
                            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd-HHmmss-", Locale.US);
                            String timeStr = fmt.format(new Date());

                            String externalUploadDir = StorageUtils.getUploadDir(BaseApplication.getAppContext());
                            File mergedFile = new File(externalUploadDir, currentSession.buildFileName(timeStr + nameAppend.toString()));

                            boolean result = false;
                            // With retry at 1, the body runs exactly once. A larger value would
                            // export again and call the callback again even after a success,
                            // because the loop does not stop on success.
                            int retry = 1;
                            while (retry-- > 0) {
                                try {
                                    long startTime = System.currentTimeMillis();
                                    result = Mp4Exporter.export(segments, selectRanges, mergedFile.getAbsolutePath());
                                    long endTime = System.currentTimeMillis();
                                    // 记录下时长
                                    lastMergeDuration = (endTime - startTime);
                                    // 存储下合成的时长
                                    ConfigStore.saveMergeDuration(lastMergeDuration);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // An exception leaves result false, so the callback still runs
                                // once and receives null.
                                if (result) {
                                    Log.i("AUTO-RECORDING:%s", "merge OK");
                                    if (callback != null) {
                                        callback.onMerged(mergedFile); // 合并完成
                                    }
                                } else {
                                    Log.i("AUTO-RECORDING:%s", "merge Failed");
                                    if (callback != null) {
                                        callback.onMerged(null);
                                    }
                                }
                            }

                            // 扫尾数据库
                            List<RecordSegment> uselessSegments = RecordingDao.findSegmentsByStatus(3);
                            for (RecordSegment s : uselessSegments) {
                                RecordingDao.deleteSegment(s);
                            }
                            RecordingDao.cleanUp();

                            RecordingDao.deleteSession(sessionId);

                            List<RecordSession> sessions = RecordingDao.getSessions();
                            for (RecordSession s : sessions) {
                                RecordingDao.deleteSession(s.getId());
                            }

                            currentSession = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Repeated outside the try so the session is cleared even when the merge
                        // or the cleanup threw.
                        currentSession = null;

                    }
                    break;
                    case 4: {
                        // 记录Record 的时间
                        RecordEntry entry = (RecordEntry) msg.obj;
                        // An entry is stored only while both a segment and a session are open;
                        // otherwise it is dropped. It is linked to both ids, and the session's
                        // updated tag list is written back.
                        if (currentRecording != null && currentSession != null) {
                            entry.setSegmentId(currentRecording.getId());
                            entry.setSessionId(currentSession.getId());
                            currentSession.addTag(entry.getTag());
                            RecordingDao.insertEntry(entry);

                            RecordingDao.updateSessionTags(currentSession.getTags(), currentSession.getId());
                        }
                    }
                    break;
                    // 将当前录制的状态置为1并更新
                    case 10: {
                        // Marks the open segment as status 1 and saves it. Does nothing when no
                        // segment is open.
                        if (currentRecording != null) {
                            currentRecording.setStatus(1);
                            RecordingDao.updateSegment(currentRecording);
                        }
                    }
                    break;
                }
            }
        };
        // Runs after handler is assigned, so messages posted to this proxy from then on have a
        // handler to run on.
        AutoRecorderScreenService.listen(BaseApplication.getAppContext(), this);
    }

    /**
     * 核心功能，靠这儿来计算Record 的时长
     * @param ts
     */
    public void updateRecordingDuration(long ts) {
        // The first timestamp after a reset becomes the base. Duration is the difference divided
        // by 1000; for example, base 2000 and ts 5000 give 3.
        if (recordStartTime <= 0) recordStartTime = ts;
        // Read once: the worker thread may close the segment and clear the field meanwhile.
        RecordSegment segment = currentRecording;
        if (segment != null) {
            if (segment.getStartDate() == null) {
                segment.setStartDate(new Date());
                segment.setStartTimestamp(ts);
            }
            segment.setEndTimestamp(ts);
            segment.setDuration((ts - recordStartTime) / 1000);
        }
    }

    public void bind(Context context) {
        // Skipped only once connected. While a bind is still pending, bindService is called again
        // with the same connection.
        if (service != null && connected) return;
        try {
            Intent intent = new Intent(context, AutoRecorderScreenService.class);
            intent.setAction("com.dornezo.screencapture.autorecorder");
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            active = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unbind(Context context) {
        if (active) {
            // Unlike the other proxies' unbind, there is no try here, so an exception from
            // unbindService reaches the caller.
            context.unbindService(connection);
            active = false;
            connected = false;
            service = null;
            binder = null;
        }
    }

    @Override
    public int start(String game) throws RemoteException {
        if (service != null) {
            // -21 means free space is below 100 and the service is not called. It is checked again
            // on the unconnected path, after bind, so the bind still starts when space is low.
            if (StorageUtils.getFreeSpace() < 100) return -21;
            return service.start(game);
        }

        bind(BaseApplication.getAppContext());
        if (StorageUtils.getFreeSpace() < 100) return -21;
        // The caller gets -5001 at once. The start retried 2000 ms later runs only if connected by
        // then, and its result is discarded.
        scheduleRetry(game);
        return -5001;
    }

    void scheduleRetry(String game) {
        // Posted on the worker handler, so the retry waits behind any database messages already
        // queued.
        handler.postDelayed(() -> retryStart(game), 2000);
    }

    private void retryStart(String game) {
        try {
            // The retry is dropped silently if still unbound or if the game is null.
            if (service != null && game != null) {
                service.start(game);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() throws RemoteException {
        // stop, pause and resume do nothing while unconnected, and unlike start and getStatus they
        // do not trigger a bind.
        if (service != null) {
            service.stop();
        }

    }

    @Override
    public void pause() throws RemoteException {
        if (service != null) {
            service.pause();
        }
    }

    @Override
    public int getStatus() throws RemoteException {
        if (service != null) {
            return service.getStatus();
        }

        // Starts a bind and returns -5001, the same code start uses for "not connected yet".
        bind(BaseApplication.getAppContext());
        return -5001;
    }

    @Override
    public void resume() throws RemoteException {
        if (service != null) {
            service.resume();
        }
    }
}
