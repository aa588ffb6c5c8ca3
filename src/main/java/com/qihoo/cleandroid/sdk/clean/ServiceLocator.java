/*
 * Service lookup by class, string get and put by key, and a result sink.
 */
package com.qihoo.cleandroid.sdk.clean;

public interface ServiceLocator {

    Object getService(Class<?> serviceClass);

    String getString(String key);

    void setResult(Object result);

    void putString(String key, String value);
}
