/*
 * Wraps another track and passes every call through to it, except getSampleDurations. That method
 * multiplies each duration by a fixed ratio, so the track plays longer or shorter with the same
 * samples.
 */
package com.dornezo.screencapture.recorder.muxer;

import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SubSampleInformationBox;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;

import java.io.IOException;
import java.util.List;

public class ScaledTrack extends AbstractTrack {

    /**
     * Factor applied to every source duration: above 1 stretches the track, below 1 shrinks it.
     */
    private double ratio;

    Track source;
    public ScaledTrack(Track source, double ratio) {
        super("ScaleTrack(" + source.getName() + ")");
        this.source = source;
        this.ratio = ratio;
    }

    @Override
    public void close() throws IOException {
            // Closing the wrapper closes the wrapped track too.
            source.close();
        }

    @Override
    public List<Sample> getSamples() {
        return source.getSamples();
    }

    @Override
    public SampleDescriptionBox getSampleDescriptionBox() {
        return source.getSampleDescriptionBox();
    }

    @Override
    public synchronized long[] getSampleDurations() {
        // A fresh array is built on each call and every value is truncated to long after scaling.
        // For example, 3000 ticks times 1.05 give 3150, and 1001 times 1.05 give 1051.
        long[] dur = new long[this.source.getSampleDurations().length];
        for (int i=0; i<dur.length; i++) {
            dur[i] = (long)(this.source.getSampleDurations()[i] * ratio);
        }
        return dur;
    }

    @Override
    public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
        return source.getCompositionTimeEntries();
    }

    @Override
    public synchronized long[] getSyncSamples() {
        return source.getSyncSamples();
    }

    @Override
    public TrackMetaData getTrackMetaData() {
        return source.getTrackMetaData();
    }

    @Override
    public String getHandler() {
        return source.getHandler();
    }

    @Override
    public SubSampleInformationBox getSubsampleInformationBox() {
        return source.getSubsampleInformationBox();
    }
}
