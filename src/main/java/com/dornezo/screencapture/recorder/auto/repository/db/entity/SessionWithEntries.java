package com.dornezo.screencapture.recorder.auto.repository.db.entity;

import java.util.List;

/**
 * A session with its entries in date order.
 */
public class SessionWithEntries {
    public RecordSession session;
    public List<RecordEntry> entries;
}
