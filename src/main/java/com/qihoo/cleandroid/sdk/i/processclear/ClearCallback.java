package com.qihoo.cleandroid.sdk.i.processclear;

/**
 * Reports a clear run: start, each cleared item, then completion.
 */
public interface ClearCallback {
    void onStart();

    void onComplete(int size);

    void onItemCleared(int type, int current, String name, int limit);
}
