package material.com.floating_window;

import material.com.floating_window.overlay.FloatingOverlayManager;

/**
 * The floating window's current overlay, or null when no game's window is open.
 */
public class FloatingWindow {
    public static FloatingOverlayManager getCurrentOverlay() {
        return FloatingApp.getInstance() == null ? null : FloatingApp.getInstance().getCurrentOverlay();
    }
}
