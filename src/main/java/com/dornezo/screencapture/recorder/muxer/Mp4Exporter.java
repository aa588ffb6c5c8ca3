/*
 * Joins the parts of recorded MP4 segment files that fall inside a list of time ranges into one
 * MP4 file at the given path. export rejects empty input. cutTracks walks ranges and segments in
 * step, and SegmentCutter classifies each pair, computes the overlap and crops the samples out of
 * the segment file. When the first segment reports audio, appendAndAlign first joins the pieces
 * cut for one range and rescales the video to the audio length. writeMovie then appends all pieces
 * and writes the file.
 */
package com.dornezo.screencapture.recorder.muxer;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.coremedia.iso.boxes.Container;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSegment;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Mp4Exporter {

    private static final String TAG = "Mp4Exporter";

    /**
     * Returns false without writing when a list is null or empty, the path is empty, or no video
     * piece could be cut. IOException from parsing a segment or writing the output reaches the
     * caller.
     */
    public static boolean export(List<RecordSegment> segments, List<Pair<Date, Date>> usableRanges, String outputPath) throws IOException
    {
        if (usableRanges == null || usableRanges.size() <= 0)
            return false;

        if (segments == null || segments.size() <= 0)
            return false;

        if (TextUtils.isEmpty(outputPath))
            return false;

        Pair<List<Track>, List<Track>> cutTracks = cutTracks(segments, usableRanges);
        if (cutTracks != null)
            return writeMovie(cutTracks.first, cutTracks.second, outputPath);
        else
            return false;
    }

    /**
     * Returns cut video tracks paired with cut audio tracks, where the audio list is null without
     * audio. Returns null overall when no video piece was kept.
     */
    private static Pair<List<Track>, List<Track>> cutTracks(List<RecordSegment> recordSegments, List<Pair<Date, Date>> usableRanges) throws IOException
    {
        int currentCap = usableRanges.size() * 3;
        List<Track> video_tracks = new ArrayList<>(currentCap);
        List<Track> audio_tracks = null;

        List<Track> video_tracks_part = null;
        List<Track> audio_tracks_part = null;
        boolean hasAudio = false;

        // Audio and per-range parts are only needed when the segments carry audio
        if (recordSegments.get(0).getAudioTrackCount() > 0)
        {
            hasAudio = true;
            audio_tracks = new ArrayList<>(currentCap);
            video_tracks_part = new ArrayList<>(3);
            audio_tracks_part = new ArrayList<>(3);
        }

        Iterator<RecordSegment> vs_iter = recordSegments.iterator();
        RecordSegment vs=null;
        // True when the current segment must be reused for the next range instead of pulling a new
        // one; it carries over between iterations of the outer loop.
        AtomicBoolean vsRangeGot = new AtomicBoolean(false);

        for (Pair<Date, Date> range : usableRanges)
        {
            // A segment that ends before the range is skipped for good, as are types 1 and 3, so
            // pieces are found only when segments and ranges both come in ascending time order.
            while (vsRangeGot.get() || vs_iter.hasNext())
            {
                if (!vsRangeGot.get())
                    vs = vs_iter.next();

                int type = SegmentCutter.classifyOverlap(vs, range);
                // Types 2, 4 and -3 mean the segment reaches past this range's end and may touch
                // the next range, so the loop stops and keeps it. Example: segment
                // 10:00:00–10:00:30 against range 10:00:10–10:00:20 is type 4, is cropped to
                // offsets 10000–20000 ms, then is tried against the next range.
                vsRangeGot.set(SegmentCutter.isUsableOverlap(type));
                
                if (SegmentCutter.hasOverlap(type))
                {
                    Pair<Date, Date> videoOverLap = SegmentCutter.overlapRange(vs, range, SegmentCutter.TrackType.VIDEO);
                    

                    if (videoOverLap != null)
                    {
                        Track videoTrack = SegmentCutter.cropTrack(vs, Pair.create(videoOverLap.first.getTime(), videoOverLap.second.getTime()), SegmentCutter.TrackType.VIDEO);
                        if (videoTrack != null)
                        {

                            // A video piece is kept only when its audio piece was also cut, so
                            // both part lists stay equal in length.
                            if (hasAudio)
                            {
                                Pair<Date, Date> audioOverLap = SegmentCutter.overlapRange(vs, range, SegmentCutter.TrackType.AUDIO);
                                if (audioOverLap != null)
                                {
                                    Track audioTrack = SegmentCutter.cropTrack(vs, Pair.create(audioOverLap.first.getTime(), audioOverLap.second.getTime()), SegmentCutter.TrackType.AUDIO);

                                    if (audioTrack != null)
                                    {
                                        video_tracks_part.add(videoTrack);
                                        audio_tracks_part.add(audioTrack);
                                    }
                                }
                            }
                            else
                            {
                                video_tracks.add(videoTrack);
                            }
                        }
                    }
                }
                
                if (vsRangeGot.get())
                    break;
            }
            
            // Runs for every range even when nothing was cut; it always leaves both part lists
            // empty for the next range.
            if (hasAudio)
                // for  hasAudio case to make different tacks duration same
                appendAndAlign(video_tracks, audio_tracks, video_tracks_part, audio_tracks_part);
        }
        if (!video_tracks.isEmpty())
            return Pair.create(video_tracks, audio_tracks);
        else
            return null;
    }

    //for  hasAudio case to make different tacks duration same
    private static void appendAndAlign(List<Track> video_tracks, List<Track> audio_tracks, List<Track> video_parts, List<Track> audio_parts) throws IOException
    {
        // Both lists must hold pieces; they are joined into one video and one audio track whose
        // lengths are compared in microseconds.
        if (!video_parts.isEmpty() && !audio_parts.isEmpty())
        {
            AppendTrack videoAppendTrac = new AppendTrack(video_parts.toArray(new Track[video_parts.size()]));
            AppendTrack audioAppendTrac = new AppendTrack(audio_parts.toArray(new Track[audio_parts.size()]));
            long video_us = SegmentCutter.getDurationUs(videoAppendTrac);
            long audio_us = SegmentCutter.getDurationUs(audioAppendTrac);
            
            // Example: audio 10,500,000 us over video 10,000,000 us gives 1.05, inside the 10%
            // tolerance, so video durations are stretched by 1.05. A ratio of 1.2 fails, and both
            // pieces of this range are dropped after the log.
            double am_ratio = (double)audio_us / (double)video_us;
            
            video_parts.clear();
            audio_parts.clear();
            if (Math.abs(am_ratio - 1) > 0.1)
            { 
                // check both time alignment
                Log.e(TAG,"videoTrack time and audioTrack time error : "
                        + "ratio : " + am_ratio
                        + ",audioTrackTimeUs : " + audio_us
                        + ",videoTrackTimeUs : " + video_us);
                
            } 
            else
            {
                // Only the video is rescaled; the audio keeps its timing and sets this range's
                // length.
                ScaledTrack scaledVideoAppendTrack = new ScaledTrack(videoAppendTrac, am_ratio);
                
                video_tracks.add(scaledVideoAppendTrack);
                audio_tracks.add(audioAppendTrac);
            }
        }
        
        if (!video_parts.isEmpty())
            video_parts.clear();
        if (!audio_parts.isEmpty())
            audio_parts.clear();
    }
    
    /**
     * Appends all video pieces into one track and, when present, all audio pieces into a second.
     * It then builds the container with DefaultMp4Builder and writes it, returning false only when
     * there is no video.
     */
    private static boolean writeMovie(List<Track> videoTracks, List<Track> audioTracks, String outputPath) throws IOException
    {
        if (videoTracks != null && videoTracks.size() > 0)
        {
            Movie outputMovie = new Movie();

            AppendTrack videoAppended = new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()]));
            videoTracks.clear();
            outputMovie.addTrack(videoAppended);

            if (audioTracks != null && audioTracks.size() > 0)
            {
                AppendTrack audioAppended = new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()]));
                audioTracks.clear();
                outputMovie.addTrack(audioAppended);
            }

            Container mp4file = new DefaultMp4Builder().build(outputMovie);

            // A stream truncates a longer file left at the path; the channel closes on failure too.
            try (FileChannel fc = new FileOutputStream(outputPath).getChannel()) {
                mp4file.writeContainer(fc);
            }

            return true;
        }
        else
            return false;
    }


}
