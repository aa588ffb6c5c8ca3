package com.dornezo.libscreenlocation;

/**
 * A located anchor on the screen. CaptureProxy only keeps a slot for it; no caller reads a member.
 */
public class AnchorResult {
}
