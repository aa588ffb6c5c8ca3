package com.dornezo.permission.utils;

/**
 * The overlay window type under another name.
 */
public class WindowTypeUtils extends com.dornezo.permission.util.OverlayTypeHelper {
}
