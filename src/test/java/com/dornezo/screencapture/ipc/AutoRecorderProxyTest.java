/*
 * Drives AutoRecorderProxy's handler directly with message codes to book a session, a 30 s
 * segment, duration updates and three tagged entries, then checks what RecordingDao stored.
 * Message 1 passes the segment file and message 3 starts the merge, whose result arrives through
 * the constructor callback. Posting a runnable and awaiting it acts as a barrier, because the
 * handler runs messages and runnables in the order they were queued.
 */
package com.dornezo.screencapture.ipc;

import com.dornezo.config.ConfigStore;
import com.dornezo.screencapture.TestMedia;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordEntry;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSegment;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSession;
import com.dornezo.screencapture.storage.RecordingDao;
import com.dornezo.screencapture.storage.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoRecorderProxyTest {
    /**
     * A one-element array, because the lambda cannot assign a local variable.
     */
    private final File[] merged = new File[1];
    private final CountDownLatch done = new CountDownLatch(1);

    // The proxy's messages keep the books, message 3 cuts -7 s..+2 s around each entry (the two
    // overlapping ones joined), exports into the upload folder, reports and cleans up.
    @Test
    public void mergesHighlightsOfASession() throws Exception {
        AutoRecorderProxy proxy = new AutoRecorderProxy(file -> {
            merged[0] = file;
            done.countDown();
        });
        File dir = new File(StorageUtils.getRecordDir(RuntimeEnvironment.getApplication()));
        // The 300-frame file lasts 30 s and starts 30 s before now, so the segment spans [−30 s, 0
        // s].
        RecordSegment segment = new RecordSegment(TestMedia.writeMp4(new File(dir, "s.mp4"), 300), 0);
        long now = System.currentTimeMillis();
        segment.setStartDate(new Date(now - 30_000));
        send(proxy, 2, new RecordSession());
        send(proxy, 0, segment);
        proxy.getHandler().post(() -> proxy.updateRecordingDuration(1_000));
        proxy.getHandler().post(() -> proxy.updateRecordingDuration(6_500));
        send(proxy, 10, null);
        // The entries give windows [−32 s, −23 s], [−29 s, −20 s] and [−17 s, −8 s], and the first
        // is cut to the segment start at −30 s.
        for (long at : new long[]{now - 25_000, now - 22_000, now - 10_000}) {
            send(proxy, 4, new RecordEntry(new Date(at), "kill"));
        }
        CountDownLatch marked = new CountDownLatch(1);
        // Everything sent above has been handled once this runnable runs, so the database reads
        // below see it.
        proxy.getHandler().post(marked::countDown);
        assertTrue(marked.await(5, TimeUnit.SECONDS));
        RecordSegment stored = RecordingDao.findSegmentsByStatus(1).get(0);
        assertEquals(5, stored.getDuration());
        assertEquals("kill,kill,kill", RecordingDao.getSessions().get(0).getTags());

        send(proxy, 1, new File(segment.getFilePath()));
        send(proxy, 3, null);
        // The merge finishes asynchronously, and the callback may take a while to fire, so the
        // wait allows up to 20 s.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        CountDownLatch cleaned = new CountDownLatch(1);
        // This barrier is queued after the callback fired, so cleanup work already on the handler
        // finishes before the emptiness and file checks.
        proxy.getHandler().post(cleaned::countDown);
        assertTrue(cleaned.await(5, TimeUnit.SECONDS));

        // [-30 s, -20 s] joined from two entries, then [-17 s, -8 s]: 19 s (25 s if not joined)
        assertEquals(19.0, TestMedia.seconds(merged[0].getPath()), 1.0);
        assertEquals(StorageUtils.getUploadDir(RuntimeEnvironment.getApplication()), merged[0].getParent());
        // The three "kill" tags appear joined by underscores, with a trailing underscore, before
        // the extension.
        assertTrue(merged[0].getName().endsWith("-kill_kill_kill_.mp4"));
        assertEquals(proxy.lastMergeDuration, ConfigStore.getProcessTime());
        assertTrue(RecordingDao.findSegmentsByStatus(3).isEmpty());
        assertTrue(RecordingDao.getSessions().isEmpty());
        assertFalse(new File(segment.getFilePath()).exists());
    }

    private static void send(AutoRecorderProxy proxy, int what, Object obj) {
        // obtainMessage fills what and obj, and sendToTarget queues the message on the proxy's
        // handler behind earlier ones.
        proxy.getHandler().obtainMessage(what, obj).sendToTarget();
    }
}
