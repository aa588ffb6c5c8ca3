package com.dornezo.screencapture.recorder.auto.repository.db.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * One recorded segment file. Status 0 open, 1 marked, 3 complete. The recorder writes the start
 * and end "date"; the exporter reads them as the segment's (and its audio track's) "time".
 */
public class RecordSegment implements Serializable {
    private String id = UUID.randomUUID().toString();
    private int status;
    private String filePath;
    private long fileSize;
    private Date startDate;
    private Date endDate;
    private long startTimestamp;
    private long endTimestamp;
    private long duration;
    private int audioTrackCount;

    public RecordSegment(String filePath, int audioTrackCount) {
        this.filePath = filePath;
        this.audioTrackCount = audioTrackCount;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getFilePath() { return filePath; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public long getStartTimestamp() { return startTimestamp; }
    public void setStartTimestamp(long startTimestamp) { this.startTimestamp = startTimestamp; }
    public long getEndTimestamp() { return endTimestamp; }
    public void setEndTimestamp(long endTimestamp) { this.endTimestamp = endTimestamp; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getAudioTrackCount() { return audioTrackCount; }

    public Date getStartTime() { return startDate; }
    public Date getEndTime() { return endDate; }

    // Audio and video go into the same file on one clock.
    public Date getAudioStartTime() { return startDate; }
    public Date getAudioEndTime() { return endDate; }
}
