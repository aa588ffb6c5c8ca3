/*
 * Relays each action of the shared video screen to the highlight listener of whichever overlay is
 * current when the action happens; with no overlay or no listener the action is dropped. Every
 * call passes false for isRandom, and a save adds the process time read from ConfigStore at that
 * moment.
 */
package material.com.floating_window.activity;

import android.content.Context;

import com.dornezo.config.ConfigStore;

import material.com.floating_window.FloatingWindow;
import material.com.floating_window.overlay.FloatingOverlayManager;

/**
 * Plays a highlight video, with save and share. The current overlay's AutoRecorderVideoListener hears
 * each action; a save carries the time the highlight merge took.
 */
public class AutoRecorderVideoActivity extends BaseVideoActivity {
    public interface AutoRecorderVideoListener {
        void onClose();

        void onMusicChanged(boolean isRandom, int musicId);

        void onSave(boolean isRandom, int musicId, String path, long processTime);

        void onShare(boolean isRandom, int musicId, String path);
    }

    public static void start(Context context, String path) {
        start(context, AutoRecorderVideoActivity.class, path);
    }

    /**
     * Looked up on each call rather than kept, so an overlay that closes or changes while the
     * screen is open is followed.
     */
    private AutoRecorderVideoListener getListener() {
        FloatingOverlayManager overlay = FloatingWindow.getCurrentOverlay();
        return overlay == null ? null : overlay.getAutoRecorderListener();
    }

    @Override
    void onSave() {
        if (getListener() != null) getListener().onSave(false, getMusicId(), path, ConfigStore.getProcessTime());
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
