/*
 * Mutable integer pixel coordinate returned by the geometry position helpers.
 */
package com.dornezo.radar.graphics;

public class PixelPoint {
    public int posX;
    public int posY;

    public PixelPoint() {

    }
}
