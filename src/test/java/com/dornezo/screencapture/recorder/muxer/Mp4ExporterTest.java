/*
 * Exports two 9 s ranges from a single 30 s test segment and checks that the output lasts about 18
 * s, meaning the exporter keeps every range that falls inside the last segment.
 */
package com.dornezo.screencapture.recorder.muxer;

import android.util.Pair;

import com.dornezo.screencapture.TestMedia;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSegment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Mp4ExporterTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    // Two ranges inside the last (here the only) segment both come out.
    @Test
    public void exportsEveryRangeOfOneSegment() throws Exception {
        RecordSegment segment = new RecordSegment(TestMedia.writeMp4(dir.newFile("s.mp4"), 300), 0);
        // A fixed base in milliseconds; only offsets from it matter.
        long t = 1_700_000_000_000L;
        segment.setStartDate(new Date(t));
        // The end at +30 s matches 300 frames of 0.1 s each.
        segment.setEndDate(new Date(t + 30_000));
        String out = new File(dir.getRoot(), "out.mp4").getAbsolutePath();

        // The ranges cover seconds 3 to 12 and 18 to 27 of the segment, and export returns true
        // when it writes the output.
        assertTrue(Mp4Exporter.export(Collections.singletonList(segment), Arrays.asList(
                Pair.create(new Date(t + 3_000), new Date(t + 12_000)),
                Pair.create(new Date(t + 18_000), new Date(t + 27_000))), out));
        assertEquals(18.0, TestMedia.seconds(out), 1.0); // 9 s when the second range is dropped
    }
}
