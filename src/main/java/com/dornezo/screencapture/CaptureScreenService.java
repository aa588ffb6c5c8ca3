/*
 * Keeps a mirror of the screen running while a capture grant is held. onProjection builds an
 * ImageReader at screen size and a virtual display that feeds it, and the reader's listener keeps
 * only the newest frame. capture, called through the ICapture binder, waits up to a second for a
 * frame, copies it into a Bitmap and writes a PNG to the capture directory. release frees the
 * frame, the display and the reader, and runs on a new grant, a lost grant and destroy.
 */
package com.dornezo.screencapture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dornezo.screencapture.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes screenshots (bound by CaptureProxy): while it holds a capture grant the screen is mirrored
 * into an ImageReader; requestCapture saves the latest frame as a PNG and answers its path, or null
 * when there is no grant or no frame within a second.
 */
public class CaptureScreenService extends ProjectionService {
    private static final String TAG = "CaptureScreenService";

    ImageReader reader;
    private VirtualDisplay display;
    // the newest frame of the mirrored screen
    private Image latest;

    private final ICapture.Stub binder = new ICapture.Stub() {
        @Override
        public String requestCapture(int i) {
            // The int argument is not used.
            return capture();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected void onProjection() {
        // Releases any earlier mirror first, so a repeated grant does not leave a second display
        // running.
        release();
        DisplayMetrics dm = metrics();
        // RGBA_8888 matches the ARGB_8888 Bitmap the frame is copied into. Two buffers let the
        // reader take a new frame while the previous one is still held.
        reader = ImageReader.newInstance(dm.widthPixels, dm.heightPixels, PixelFormat.RGBA_8888, 2);
        reader.setOnImageAvailableListener(r -> {
            Image image = r.acquireNextImage();
            synchronized (this) {
                // Closing the previous frame keeps at most one image held, so a buffer stays free
                // for the next frame.
                if (latest != null) latest.close();
                latest = image;
            }
        }, mainHandler);
        // AUTO_MIRROR has the virtual display show the content of the main screen.
        display = projection.createVirtualDisplay("screen-capture", dm.widthPixels, dm.heightPixels, dm.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
    }

    String capture() {
        long deadline = SystemClock.uptimeMillis() + 1000;
        try {
            // Polls every 50 ms without the lock, so the listener can still store the first frame.
            // It gives up after one second, or as soon as the reader is released.
            while (latest == null && reader != null && SystemClock.uptimeMillis() < deadline) {
                Thread.sleep(50);
            }
            synchronized (this) {
                Image image = latest;
                if (image == null) return null;
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                // Rewinds the buffer so that a frame read before is copied again from its start.
                buffer.rewind();
                int width = image.getWidth();
                int height = image.getHeight();
                // Rows may be padded. For example, a row stride of 4352 bytes with 4-byte pixels
                // gives 1088 pixels for a 1080-wide image, so the bitmap is built 1088 wide and
                // then cropped to 1080.
                int rowWidth = plane.getRowStride() / plane.getPixelStride();
                Bitmap bitmap = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                if (rowWidth != width) bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                String name = new SimpleDateFormat("'capture-'yyyyMMdd-HHmmss-SSS'.png'", Locale.US).format(new Date());
                File file = new File(StorageUtils.getCaptureDir(this), name);
                // try-with-resources closes the file even when compress fails.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            // Any failure, including an interrupted wait or a write error, is logged and answered
            // as null.
            Log.e(TAG, "capture failed", e);
            return null;
        }
    }

    private synchronized void release() {
        // Closes the held frame before the reader that owns it.
        if (latest != null) latest.close();
        latest = null;
        if (display != null) display.release();
        if (reader != null) reader.close();
        display = null;
        reader = null;
    }

    @Override
    protected void onProjectionStopped() {
        release();
        super.onProjectionStopped();
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
