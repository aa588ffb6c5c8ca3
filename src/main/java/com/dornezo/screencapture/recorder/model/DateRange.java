package com.dornezo.screencapture.recorder.model;

/**
 * A start/end pair whose ends may be moved (AutoRecorderProxy joins overlapping ranges).
 */
public class DateRange<S, E> {
    public S start;
    public E end;

    public DateRange(S start, E end) {
        this.start = start;
        this.end = end;
    }
}
