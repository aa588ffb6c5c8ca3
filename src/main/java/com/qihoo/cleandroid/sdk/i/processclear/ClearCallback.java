/*
 * Reports a clear run: its start, each cleared package with its size, and the completion status.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

public interface ClearCallback {
    void onStart();

    void onComplete(int status);

    void onItemCleared(int index, int total, String packageName, int sizeKb);
}
