package com.dornezo.screencapture.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornezo.screencapture.recorder.auto.repository.db.RecorderDatabase;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordEntry;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSegment;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.RecordSession;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.SessionSegment;
import com.dornezo.screencapture.recorder.auto.repository.db.entity.SessionWithEntries;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import material.com.base.app.BaseApplication;

/**
 * Reads and writes the auto-recorder's tables in RecorderDatabase.
 */
public class RecordingDao {

    private static SQLiteDatabase db() {
        return RecorderDatabase.getInstance(BaseApplication.getAppContext()).getWritableDatabase();
    }

    public static void insertSegment(RecordSegment segment) {
        db().insertWithOnConflict("record_segment", null, values(segment), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateSegment(RecordSegment segment) {
        db().update("record_segment", values(segment), "id = ?", new String[]{segment.getId()});
    }

    /**
     * Deletes the row and the segment's file.
     */
    public static void deleteSegment(RecordSegment segment) {
        db().delete("record_segment", "id = ?", new String[]{segment.getId()});
        if (segment.getFilePath() != null) {
            new File(segment.getFilePath()).delete();
        }
    }

    public static int countSegments(String segmentId) {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM record_segment WHERE id = ?", new String[]{segmentId})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * Segments with the status that overlap [start, end], by start date.
     */
    public static List<RecordSegment> findSegments(Date start, Date end, int status) {
        return segments("status = ? AND start_date < ? AND end_date > ?", new String[]{
                String.valueOf(status), String.valueOf(end.getTime()), String.valueOf(start.getTime())});
    }

    public static List<RecordSegment> findSegmentsByStatus(int status) {
        return segments("status = ?", new String[]{String.valueOf(status)});
    }

    public static void insertSessionSegment(SessionSegment link) {
        ContentValues v = new ContentValues();
        v.put("session_id", link.getSessionId());
        v.put("segment_id", link.getSegmentId());
        v.put("create_time", link.getCreateTime());
        db().insert("session_segment", null, v);
    }

    public static void insertSession(RecordSession session) {
        ContentValues v = new ContentValues();
        v.put("id", session.getId());
        v.put("tags", session.getTags());
        v.put("create_time", session.getCreateTime());
        db().insertWithOnConflict("record_session", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateSessionTags(String tags, String sessionId) {
        ContentValues v = new ContentValues();
        v.put("tags", tags);
        db().update("record_session", v, "id = ?", new String[]{sessionId});
    }

    public static List<RecordSession> getSessions() {
        List<RecordSession> list = new ArrayList<>();
        try (Cursor c = db().query("record_session", null, null, null, null, null, "create_time")) {
            while (c.moveToNext()) {
                list.add(session(c));
            }
        }
        return list;
    }

    /**
     * Deletes the session with its entries and segment links.
     */
    public static void deleteSession(String sessionId) {
        String[] args = {sessionId};
        db().delete("record_entry", "session_id = ?", args);
        db().delete("session_segment", "session_id = ?", args);
        db().delete("record_session", "id = ?", args);
    }

    public static SessionWithEntries getSessionWithEntries(String sessionId) {
        SessionWithEntries result = new SessionWithEntries();
        result.entries = new ArrayList<>();
        try (Cursor c = db().query("record_entry", null, "session_id = ?", new String[]{sessionId}, null, null, "date")) {
            while (c.moveToNext()) {
                RecordEntry entry = new RecordEntry(new Date(c.getLong(c.getColumnIndexOrThrow("date"))),
                        c.getString(c.getColumnIndexOrThrow("tag")));
                entry.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                entry.setSegmentId(c.getString(c.getColumnIndexOrThrow("segment_id")));
                entry.setSessionId(sessionId);
                result.entries.add(entry);
            }
        }
        return result;
    }

    public static void insertEntry(RecordEntry entry) {
        ContentValues v = new ContentValues();
        v.put("date", entry.getDate().getTime());
        v.put("tag", entry.getTag());
        v.put("segment_id", entry.getSegmentId());
        v.put("session_id", entry.getSessionId());
        entry.setId(db().insert("record_entry", null, v));
    }

    /**
     * Removes entries and links whose segment is gone.
     */
    public static void cleanUp() {
        db().delete("record_entry", "segment_id NOT IN (SELECT id FROM record_segment)", null);
        db().delete("session_segment", "segment_id NOT IN (SELECT id FROM record_segment)", null);
    }

    private static ContentValues values(RecordSegment s) {
        ContentValues v = new ContentValues();
        v.put("id", s.getId());
        v.put("status", s.getStatus());
        v.put("file_path", s.getFilePath());
        v.put("file_size", s.getFileSize());
        v.put("start_date", s.getStartDate() == null ? null : s.getStartDate().getTime());
        v.put("end_date", s.getEndDate() == null ? null : s.getEndDate().getTime());
        v.put("start_timestamp", s.getStartTimestamp());
        v.put("end_timestamp", s.getEndTimestamp());
        v.put("duration", s.getDuration());
        v.put("audio_track_count", s.getAudioTrackCount());
        return v;
    }

    private static List<RecordSegment> segments(String where, String[] args) {
        List<RecordSegment> list = new ArrayList<>();
        try (Cursor c = db().query("record_segment", null, where, args, null, null, "start_date")) {
            while (c.moveToNext()) {
                RecordSegment s = new RecordSegment(c.getString(c.getColumnIndexOrThrow("file_path")),
                        c.getInt(c.getColumnIndexOrThrow("audio_track_count")));
                s.setId(c.getString(c.getColumnIndexOrThrow("id")));
                s.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                s.setFileSize(c.getLong(c.getColumnIndexOrThrow("file_size")));
                s.setStartDate(date(c, "start_date"));
                s.setEndDate(date(c, "end_date"));
                s.setStartTimestamp(c.getLong(c.getColumnIndexOrThrow("start_timestamp")));
                s.setEndTimestamp(c.getLong(c.getColumnIndexOrThrow("end_timestamp")));
                s.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
                list.add(s);
            }
        }
        return list;
    }

    private static Date date(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : new Date(c.getLong(i));
    }

    private static RecordSession session(Cursor c) {
        RecordSession s = new RecordSession();
        s.setId(c.getString(c.getColumnIndexOrThrow("id")));
        s.setTags(c.getString(c.getColumnIndexOrThrow("tags")));
        s.setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")));
        return s;
    }
}
