/*
 * Checks the capture proxy's replies in order: "NoSpace" before any storage stats exist, then
 * "Later" once space is registered but the proxy is not yet bound. After it connects, the proxy
 * returns the path of a PNG saved from the last frame the service's reader received. The service
 * comes from RecorderControlTest.bindable, so the proxy talks to it through Parcels.
 */
package com.dornezo.screencapture;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Surface;

import com.dornezo.screencapture.ipc.CaptureProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureRequestTest {
    // "NoSpace", "Later" while unbound (it binds), then the saved screenshot's path.
    @Test
    public void savesTheScreenOnRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CaptureScreenService service = (CaptureScreenService) RecorderControlTest.bindable(app,
                CaptureScreenService.class, "com.dornezo.screencapture.capture");
        CaptureProxy proxy = new CaptureProxy();
        assertEquals("NoSpace", proxy.requestCapture(0));
        // Registering StatFs stats for the external files directory is what turns the space check
        // from "NoSpace" into a bound check.
        RecorderControlTest.freeSpace(app);
        assertEquals("Later", proxy.requestCapture(0));
        // The "Later" request starts the bind, and the next request needs the connection in place.
        AppRun.waitFor(() -> proxy.connected);

        // Drawing one frame onto the reader's input surface gives the service something to save.
        Surface screen = service.reader.getSurface();
        Canvas canvas = screen.lockCanvas(null);
        canvas.drawColor(Color.RED);
        screen.unlockCanvasAndPost(canvas);
        shadowOf(Looper.getMainLooper()).idle(); // the frame arrives on the main looper
        String path = proxy.requestCapture(0);
        byte[] png = Files.readAllBytes(Paths.get(path));
        // the shadowed reader hands over the frame's size, not its pixels
        assertEquals(app.getResources().getDisplayMetrics().widthPixels,
                BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }
}
