/*
 * Exercises the APK scan service through the binder from onBind: a path that does not exist still
 * yields an info named after its last segment. The process is killed only once every acquire has a
 * matching release and the main looper has run idle.
 */
package com.qihoo.cleandroid.sdk;

import android.os.Looper;
import android.os.Process;

import com.qihoo.cleandroid.sdk.i.plugins.ApkInfo;
import com.qihoo.cleandroid.sdk.i.plugins.IApkScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkScanServiceTest {
    @Test
    public void answersApkInfoAndStopsItsProcessWhenIdle() {
        ApkScanService service = Robolectric.setupService(ApkScanService.class);
        IApkScanService binder = (IApkScanService) service.onBind(null);
        ApkInfo info = binder.getApkInfo("/no/such/game.apk");
        assertEquals("game.apk", info.name);
        assertEquals(2, info.status);

        binder.acquire();
        binder.release();
        binder.acquire();
        // One acquire is still open here, so six idle seconds must leave the process alive. The
        // kill after the final release shows the stop comes within six seconds of the holds
        // reaching zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        binder.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
