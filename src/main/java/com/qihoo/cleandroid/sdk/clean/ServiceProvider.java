/*
 * Returns the service object for the requested class, typed as Object.
 */
package com.qihoo.cleandroid.sdk.clean;

public interface ServiceProvider {
    Object getService(Class<?> serviceClass);
}
