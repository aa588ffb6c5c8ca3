/*
 * Works out which part of a recorded segment falls inside a wall-clock range and cuts those
 * samples from the segment's MP4 file. classifyOverlap codes how the segment sits against the
 * range. overlapRange turns that code into millisecond offsets from the start of the segment's
 * video or audio. cropTrack parses the file, evens out sample durations over the recorded span,
 * and picks samples by accumulated time. Video bounds are then snapped to key frames; audio bounds
 * are not.
 */
package com.dornezo.screencapture.recorder.muxer;

import android.util.Log;
import android.util.Pair;

import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSegment;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SegmentCutter {

    private static final String TAG = "SegmentCutter";

    enum TrackType
    {
        VIDEO, AUDIO
    }

    /**
     * Checks run in order, so a segment exactly matching the range is 1. Touching ends give no
     * overlap: a segment ending at the very millisecond the range starts is -2. With non-null
     * arguments the checks cover every ordering of the four times, so -1 comes only from null
     * input.
     */
    protected static int classifyOverlap(RecordSegment recordSegment, Pair<Date, Date> clipRange)
    {
        if (recordSegment == null || clipRange == null)
            return -1;

        Date segmentStart = recordSegment.getStartTime();
        Date segmentEnd = recordSegment.getEndTime();

        Date rangeStart = clipRange.first;
        Date rangeEnd = clipRange.second;

        // RecordSegment ends before the range starts
        if (segmentEnd.getTime() <= rangeStart.getTime())
            return -2;

        // RecordSegment starts after the range ends
        if (segmentStart.getTime() >= rangeEnd.getTime())
            return -3;

        // RecordSegment completely covers the range
        if (segmentStart.getTime() < rangeStart.getTime() && segmentEnd.getTime() > rangeEnd.getTime())
            return 4;

        // RecordSegment recorded during tR
        if (segmentStart.getTime() >= rangeStart.getTime() && segmentEnd.getTime() <= rangeEnd.getTime())
            return 1;

        // RecordSegment starts inside the range and ends after it
        if (segmentStart.getTime() >= rangeStart.getTime() && segmentStart.getTime() < rangeEnd.getTime())
            return 2;

        // RecordSegment starts before the range and ends inside it
        if (segmentEnd.getTime() > rangeStart.getTime() && segmentEnd.getTime() <= rangeEnd.getTime())
            return 3;

        return -1;
    }

    /**
     * Codes 1 to 4 are the four overlap cases; every negative code means nothing to cut.
     */
    protected static boolean hasOverlap(int type)
    {
        return type > 0;
    }

    /**
     * True when the segment runs past the range end (2, 4) or lies wholly after it (-3). In those
     * cases the caller keeps the segment for the next range.
     */
    protected static boolean isUsableOverlap(int type)
    {
        return type == 2 || type == 4  || type == -3;
    }

    /**
     * Returns Dates holding millisecond offsets from the track start, not wall-clock times, or
     * null without overlap. The case comes from video times even for audio, which uses only its
     * own start and end. Example: type 2, audio starting 10:00:00.200, range ending 10:00:05 gives
     * 0 to 4800.
     */
    protected static Pair<Date, Date> overlapRange(RecordSegment recordSegment, Pair<Date, Date> clipRange, TrackType type)
    {
        long overlapStart = -1;
        long overlapEnd = -1;

        int overLapInfo = classifyOverlap(recordSegment, clipRange);
        if (overLapInfo < 0)
            return null;

        Date trackStart = recordSegment.getStartTime();
        Date trackEnd = recordSegment.getEndTime();

        if (type == TrackType.AUDIO)
        {
            trackStart = recordSegment.getAudioStartTime();
            trackEnd = recordSegment.getAudioEndTime();
        }

        if (overLapInfo == 1)
        {
            overlapStart = 0;
            overlapEnd = trackEnd.getTime() - trackStart.getTime();
        }
        else if (overLapInfo == 2)
        {
            overlapStart = 0;
            overlapEnd = clipRange.second.getTime() - trackStart.getTime();
        }
        else if (overLapInfo == 3)
        {
            overlapStart = clipRange.first.getTime() - trackStart.getTime();
            overlapEnd = trackEnd.getTime() - trackStart.getTime();
        }
        else if (overLapInfo == 4)
        {
            overlapStart = clipRange.first.getTime() - trackStart.getTime();
            overlapEnd = clipRange.second.getTime() - trackStart.getTime();
        }
        
        if (overlapStart != -1 && overlapEnd != -1)
        {
            return Pair.create(new Date(overlapStart), new Date(overlapEnd));
        }
        else
            return null;
    }

    /**
     * Parses the segment file on every call, so cutting video and audio parses it twice. Returns
     * null when the file gives no container, has no track of the asked kind, or no sample bounds
     * were found.
     */
    protected static Track cropTrack(RecordSegment recordSegment, Pair<Long, Long> tmpClipMs, TrackType trackType) throws IOException
    {
        String path = recordSegment.getFilePath();
        Movie container = MovieCreator.build(path);
        Track croppedTrack = null;

        if (container == null)
            return null;

        if (trackType == TrackType.VIDEO)
        {
            croppedTrack = pickVideoTrack(recordSegment, container, tmpClipMs);
        }
        else if (trackType == TrackType.AUDIO)
        {
            croppedTrack = pickAudioTrack(recordSegment, container, tmpClipMs);            
        }

        // Nothing refers to the parsed file any more, so its tracks close it.
        if (croppedTrack == null)
            for (Track track : container.getTracks())
                track.close();
        
        return croppedTrack;
    }

    /**
     * Takes the first track with MP4 handler type "vide" and spreads its durations over the
     * segment's recorded start and end before cropping.
     */
    private static Track pickVideoTrack(RecordSegment recordSegment, Movie container, Pair<Long, Long> tmpClipMs) 
    {
        List<Track> tracks = container.getTracks();

        Iterator<Track> iterator = tracks.iterator();
        while (iterator.hasNext())
        {
            Track track = iterator.next();
            if (track.getHandler().equals("vide"))
            {
                evenOutDurations(track, recordSegment.getStartTime().getTime(), recordSegment.getEndTime().getTime());
                
                return cropVideoSamples(track, tmpClipMs.first, tmpClipMs.second);
            }
        }

        return null;
    }

    private static Track cropVideoSamples(Track videoTrack, long clipStartMs, long clipEndMs) 
    {
        long startSampleNum = -1;
        long endSampleNum = -1;
        
        long[] durs = videoTrack.getSampleDurations();
        if (durs == null || durs.length == 0) {

            Log.e(TAG, "the video track not SampleDurations");
            return null;
        }
        long accDur = 0;
        // clip bounds in microseconds
        long clipStartUs = clipStartMs * 1000;   
        long clipEndUs = clipEndMs * 1000;
        // Start is one sample before the first whose running end reaches the clip start; end is
        // one past the last whose running end stays within the clip end. Both are clamped to the
        // array. Example: timescale 90000, 3000-tick samples (33333 us) and a 100–200 ms clip give
        // start 2 (sum reaches 133332 at sample 3) and end 6 (199998 at sample 5).
        for (int i=0; i<durs.length; i++) {

            accDur += toMicros(durs[i], videoTrack.getTrackMetaData().getTimescale());
            if (startSampleNum ==-1 && accDur >= clipStartUs)
                startSampleNum = i > 0 ? i -1: i;

            if (accDur <= clipEndUs)
                endSampleNum = i < durs.length - 1 ? i + 1:i;
            
        }

        if (startSampleNum != -1 && endSampleNum !=-1)
        {
            long[] syncSamples = videoTrack.getSyncSamples();
            if (syncSamples == null || syncSamples.length == 0) {
                Log.e(TAG, "the video track not key frame");
                return null;
            }

            // Video Track SampleIndex in container is from 0, not from 1
            long previousDistance = Long.MAX_VALUE;
            long closestKeyFrame = -1;

            // Sync sample numbers are 1-based, hence the minus one. The start moves to the nearest
            // key frame in either direction, and the strict comparison keeps the earlier one on a
            // tie.
            for (int i = 0; i <syncSamples.length; i++) {

                if(Math.abs(syncSamples[i] - 1 - startSampleNum) < previousDistance) {

                    closestKeyFrame = syncSamples[i] - 1;
                    previousDistance = Math.abs(syncSamples[i] - 1 - startSampleNum);
                }
            }
            // Video Track start SampleIndex 
            startSampleNum = (closestKeyFrame == -1) ? startSampleNum : closestKeyFrame;

            //Pick the segment before  next key frame
            closestKeyFrame = durs.length - 1;
            // The end moves to the first key frame at or after the end index, or to the last
            // sample when none follows, and that key frame is included.
            for (int i = 0; i <syncSamples.length; i++) 
            {

                if(syncSamples[i] > endSampleNum) 
                {
                    closestKeyFrame = syncSamples[i] - 1;
                    break;
                }
            }

            // Video Track end SampleIndex 
            endSampleNum = (closestKeyFrame == -1) ? durs.length - 1 : closestKeyFrame;

            // CroppedTrack's upper bound is exclusive, so one is added to keep the end sample.
            return new CroppedTrack(videoTrack, startSampleNum, endSampleNum + 1);
        }
        Log.e(TAG, "get fail video start index : " + startSampleNum +",or end index : " + endSampleNum);
        return null;
    }

    private static Track pickAudioTrack(RecordSegment recordSegment, Movie container, Pair<Long, Long> tmpClipMs) 
    {
        List<Track> tracks = container.getTracks();

        Iterator<Track> iterator = tracks.iterator();
        while (iterator.hasNext())
        {
            Track track = iterator.next();
            // Works like the video pick, on the first "soun" track, spreading over the audio start
            // and end times.
            if (track.getHandler().equals("soun"))
            {
                evenOutDurations(track, recordSegment.getAudioStartTime().getTime(), recordSegment.getAudioEndTime().getTime());
                
                return cropAudioSamples(track, tmpClipMs.first, tmpClipMs.second);
            }
        }

        return null;
    }
    
    private static Track cropAudioSamples(Track audioTrack, long clipStartMs, long clipEndMs) 
    {
        long startSampleNum = -1;
        long endSampleNum = -1;

        long[] durs = audioTrack.getSampleDurations();
        if (durs == null || durs.length == 0) {

            Log.e(TAG, "the audio track not SampleDurations");
            return null;
        }
        long accDur = 0;
        // clip bounds in microseconds
        long clipStartUs = clipStartMs * 1000;   
        long clipEndUs = clipEndMs * 1000;
        for (int i=0; i<durs.length; i++) 
        {
            accDur += toMicros(durs[i], audioTrack.getTrackMetaData().getTimescale());
            if (startSampleNum ==-1 && accDur >= clipStartUs)
                startSampleNum = i > 0 ? i -1: i;

            if (accDur <= clipEndUs)
                endSampleNum = i < durs.length - 1 ? i + 1:i;
        }

        // Indices are used as found, with no key-frame snapping.
        if (startSampleNum != -1 && endSampleNum !=-1)
        {
            return  new CroppedTrack(audioTrack, startSampleNum, endSampleNum + 1);
        }
        Log.e(TAG, "get fail audio start index : " + startSampleNum +",or end index : " + endSampleNum);
        return null;
    }

    /**
     * Truncates: 1024 ticks at timescale 44100 give 23219 us.
     */
    private static long toMicros(long ts, long timescale) {
        return (long) ((double) ts / timescale * 1000000.0);
    }

    // spreads the recorded time span evenly over all samples of the track
    private static void evenOutDurations(Track track, long startMs, long endMs){

        long[] durs = track.getSampleDurations();
        if (durs == null)
            return;

        getDurationUs(track);
        // The span in microseconds is divided by one fewer than the sample count, then converted
        // to ticks. Example: 10 s over 301 samples at 90000 gives 33333 us, truncated to 2999
        // ticks, written into every entry of the returned array.
        long targetDuration = endMs * 1000 - startMs * 1000;

        long targetSampleDuration = (long)(((double)targetDuration)/(durs.length - 1));

        long actualSampleDurationInTimeScale = (long)(targetSampleDuration / (1000000.0 / track.getTrackMetaData().getTimescale()));

        for (int i=0; i<durs.length; i++) 
        {
            durs[i] = actualSampleDurationInTimeScale;
        }
    }

	/**
	 * Duration ticks over timescale, times one million: 900000 ticks at 90000 give 10,000,000 us.
	 * Any exception is printed and yields 0.
	 */
	protected static long getDurationUs(final Track track) {
        
        double trackDuration;
        try {

            trackDuration = track.getDuration();
            trackDuration /= track.getTrackMetaData().getTimescale();

            return (long)(trackDuration * 1e6D);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
