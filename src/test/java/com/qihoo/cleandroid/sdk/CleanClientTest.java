/*
 * Checks that clearTrash writes the given leftover path into the clear_sdk_trash shared
 * preferences, keyed by the package name, where a plain getString reads it back.
 */
package com.qihoo.cleandroid.sdk;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CleanClientTest {
    @Test
    public void clearTrashRecordsTheLeftovers() {
        Application app = RuntimeEnvironment.getApplication();
        new CleanClient(app).clearTrash("com.gone.app", "/sdcard/gone");
        assertEquals("/sdcard/gone", app.getSharedPreferences("clear_sdk_trash", Context.MODE_PRIVATE)
                .getString("com.gone.app", null));
    }
}
