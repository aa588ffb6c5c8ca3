package com.dornezo.screencapture.recorder.auto.repository.db.entity;

import android.text.TextUtils;

import java.util.UUID;

/**
 * One recording session; its highlights are merged into one file. Tags are kept comma-joined.
 */
public class RecordSession {
    private String id = UUID.randomUUID().toString();
    private String tags = "";
    private long createTime = System.currentTimeMillis();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }

    public void addTag(String tag) {
        tags = TextUtils.isEmpty(tags) ? tag : tags + "," + tag;
    }

    public String buildFileName(String prefix) {
        return prefix + ".mp4";
    }
}
