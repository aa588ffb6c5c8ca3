package com.dornezo.screencapture.recorder.auto.repository.db.entity;

import java.util.Date;

/**
 * A highlight moment (a tag at a date) inside a segment and a session.
 */
public class RecordEntry {
    private long id;
    private Date date;
    private String tag;
    private String segmentId;
    private String sessionId;

    public RecordEntry(Date date, String tag) {
        this.date = date;
        this.tag = tag;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public Date getDate() { return date; }
    public String getTag() { return tag; }
    public String getSegmentId() { return segmentId; }
    public void setSegmentId(String segmentId) { this.segmentId = segmentId; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
}
