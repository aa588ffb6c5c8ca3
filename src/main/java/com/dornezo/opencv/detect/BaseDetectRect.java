/*
 * Base result of a screen detection: two Rects that start empty and a maybeMap flag that starts at
 * -1.
 */
package com.dornezo.opencv.detect;

import android.graphics.Rect;

public abstract class BaseDetectRect {
    public Rect rect = new Rect();
    public Rect boundsRect = new Rect();
    public int maybeMap = -1;
}
