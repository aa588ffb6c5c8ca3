package com.dornezo.screencapture.recorder.auto.repository.db.entity;

/**
 * Link of a segment to a session.
 */
public class SessionSegment {
    private String sessionId;
    private String segmentId;
    private long createTime;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getSegmentId() { return segmentId; }
    public void setSegmentId(String segmentId) { this.segmentId = segmentId; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
