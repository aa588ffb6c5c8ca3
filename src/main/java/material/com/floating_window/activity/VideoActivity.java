/*
 * Relays each action of the shared video screen to the VideoListener of the overlay that is
 * current when the action happens; if there is none, nothing is sent. Every call passes false for
 * isRandom, and unlike the highlight screen a save carries no process time.
 */
package material.com.floating_window.activity;

import android.content.Context;

import material.com.floating_window.FloatingWindow;
import material.com.floating_window.overlay.FloatingOverlayManager;

/**
 * Plays a screen recording, with save and share. The current overlay's VideoListener hears each
 * action.
 */
public class VideoActivity extends BaseVideoActivity {
    public interface VideoListener {
        void onClose();

        void onMusicChanged(boolean isRandom, int musicId);

        void onSave(boolean isRandom, int musicId, String path);

        void onShare(boolean isRandom, int musicId, String path);
    }

    public static void start(Context context, String path) {
        start(context, VideoActivity.class, path);
    }

    /**
     * Read fresh for each action, so the screen follows the overlay that is open at that time.
     */
    private VideoListener getListener() {
        FloatingOverlayManager overlay = FloatingWindow.getCurrentOverlay();
        return overlay == null ? null : overlay.getVideoListener();
    }

    @Override
    void onSave() {
        if (getListener() != null) getListener().onSave(false, getMusicId(), path);
    }

    @Override
    void onShare() {
        if (getListener() != null) getListener().onShare(false, getMusicId(), path);
    }

    @Override
    void onMusicChanged(int musicId) {
        if (getListener() != null) getListener().onMusicChanged(false, musicId);
    }

    @Override
    void onClose() {
        if (getListener() != null) getListener().onClose();
    }
}
