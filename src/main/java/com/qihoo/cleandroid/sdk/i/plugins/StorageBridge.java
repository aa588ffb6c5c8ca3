/*
 * Readiness checks, int-keyed flags and values, byte blobs stored and read by string key, and id
 * and string lookups.
 */
package com.qihoo.cleandroid.sdk.i.plugins;

public interface StorageBridge {

    boolean isReady();

    boolean isAvailable();

    void resetCounter(int mode);

    boolean isEnabled(int key);

    int getIntValue(int key);

    boolean checkFlag(boolean enabled);

    byte[] getBlob(String key);

    boolean storeBlob(String key, byte[] value);

    int getIdByName(String key);

    String getStringById(long size);

    String getStringByKey(long time);
}
