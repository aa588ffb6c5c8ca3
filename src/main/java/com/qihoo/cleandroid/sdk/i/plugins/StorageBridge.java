package com.qihoo.cleandroid.sdk.i.plugins;

/**
 * Key-based flags and byte storage, plus size and time formatting.
 */
public interface StorageBridge {

    boolean isReady();

    boolean isAvailable();

    void setMode(int mode);

    boolean isSet(int key);

    int getFlag(int key);

    boolean setEnabled(boolean enabled);

    byte[] readBytes(String key);

    boolean writeBytes(String key, byte[] value);

    int lookupId(String key);

    String formatSize(long size);

    String formatTime(long time);
}
