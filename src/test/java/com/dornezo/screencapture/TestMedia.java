/*
 * Builds test media with mp4parser and a fake screen-capture grant. writeMp4 assembles an
 * in-memory video track of tiny samples and writes it with DefaultMp4Builder. seconds reads a file
 * back and divides the first track's duration by its timescale. grant wraps a dynamic proxy of
 * IMediaProjection in a Binder whose local lookup returns that proxy, and places it in the extras
 * the consent result carries.
 */
package com.dornezo.screencapture;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test media: small MP4 segment files (a video track of 10 frames a second, every other frame a key frame)
 * and a screen-capture grant as the system's consent dialog hands it back.
 */
public final class TestMedia {
    public static String writeMp4(File file, int frames) throws Exception {
        final long[] durations = new long[frames];
        // Sync sample numbers are 1-based: with 5 frames this array has (5 + 1) / 2 = 3 entries,
        // holding 1, 3 and 5.
        final long[] sync = new long[(frames + 1) / 2];
        final List<Sample> samples = new ArrayList<>();
        for (int i = 0; i < frames; i++) {
            // Each sample lasts 9000 ticks at a timescale of 90000, which is 0.1 s, so 300 frames
            // make a 30 s file.
            durations[i] = 9000;
            if (i % 2 == 0) sync[i / 2] = i + 1;
            // Each payload differs only in its last byte, the frame index; the duration checks
            // rely on the sample count and durations.
            samples.add(new SampleImpl(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, (byte) i})));
        }
        final TrackMetaData meta = new TrackMetaData();
        meta.setTimescale(90000);
        meta.setWidth(64);
        meta.setHeight(48);
        Movie movie = new Movie();
        movie.addTrack(new AbstractTrack("test") {
            public SampleDescriptionBox getSampleDescriptionBox() {
                SampleDescriptionBox box = new SampleDescriptionBox();
                // The sample entry size must match the 64×48 in the track metadata.
                VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
                entry.setWidth(64);
                entry.setHeight(48);
                box.addBox(entry);
                return box;
            }
            // Durations are handed out as a copy, while the sync array and sample list are
            // returned as they are.
            public long[] getSampleDurations() { return Arrays.copyOf(durations, durations.length); }
            public long[] getSyncSamples() { return sync; }
            public TrackMetaData getTrackMetaData() { return meta; }
            public String getHandler() { return "vide"; }
            public List<Sample> getSamples() { return samples; }
            public void close() { }
        });
        try (FileOutputStream out = new FileOutputStream(file)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        return file.getAbsolutePath();
    }

    public static double seconds(String path) throws Exception {
        com.googlecode.mp4parser.authoring.Track track = MovieCreator.build(path).getTracks().get(0);
        // For a 300-frame file this gives 300 × 9000 / 90000 = 30.0 s.
        return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
    }

    /** The consent result (RESULT_OK data) carrying a projection token. */
    public static Intent grant() {
        // The one-element array lets the handler return the binder, which is only created after
        // the proxy it has to point back to.
        final IBinder[] token = new IBinder[1];
        final IInterface projection = (IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (p, m, args) -> {
                    Class<?> type = m.getReturnType();
                    if (m.getName().equals("asBinder")) return token[0];
                    if (type == boolean.class) return true;
                    // Proxy passes null args for a no-argument method, so a non-null array has a
                    // first element; an Integer argument is echoed and any other int method gets
                    // 0.
                    if (type == int.class) return args != null && args[0] instanceof Integer ? args[0] : 0;
                    // Every other method, including void ones, gets null.
                    return null;
                });
        token[0] = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Any descriptor gets the proxy, so an AIDL asInterface call on this token returns
                // the proxy instead of building a remote stub.
                return projection;
            }
        };
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token[0]);
        Intent data = new Intent().putExtras(extras);
        // -1 is Activity.RESULT_OK, the code the platform returns when the user grants capture.
        return new Intent().putExtra(ProjectionService.EXTRA_RESULT_CODE, -1)
                .putExtra(ProjectionService.EXTRA_RESULT_DATA, data);
    }
}
