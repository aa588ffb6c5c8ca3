package com.dornezo.screencapture.recorder.auto.repository.db.entity;

import java.util.List;

/**
 * A session's entries in date order.
 */
public class SessionWithEntries {
    public List<RecordEntry> entries;
}
