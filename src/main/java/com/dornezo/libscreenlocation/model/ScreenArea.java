package com.dornezo.libscreenlocation.model;

/**
 * A rectangle on the screen in pixels, such as where the game shows its map.
 */
public class ScreenArea {
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public ScreenArea(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getX() {
        return left;
    }

    public int getY() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
