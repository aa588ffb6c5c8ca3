package material.com.floating_window.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.dornezo.config.ConfigStore;

import material.com.base.BaseActivity;
import material.com.floating_window.FloatingWindow;
import material.com.floating_window.R;
import material.com.floating_window.overlay.FloatingOverlayManager;
import material.com.floating_window.util.PreferenceHelper;

/**
 * Plays a highlight video, with save and share. The current overlay's AutoRecorderVideoListener hears
 * each action; a save carries the time the highlight merge took.
 */
public class AutoRecorderVideoActivity extends BaseActivity {
    private static final String EXTRA_PATH = "path";
    private String path;

    public interface AutoRecorderVideoListener {
        void onClose();

        void onMusicChanged(boolean isRandom, int musicId);

        void onSave(boolean isRandom, int musicId, String path, long processTime);

        void onShare(boolean isRandom, int musicId, String path);
    }

    // Started from the overlay's service context, hence a new task.
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, AutoRecorderVideoActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private AutoRecorderVideoListener getListener() {
        FloatingOverlayManager overlay = FloatingWindow.getCurrentOverlay();
        return overlay == null ? null : overlay.getAutoRecorderListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        path = getIntent().getStringExtra(EXTRA_PATH);
        initView();
    }

    @Override
    public void initView() {
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoPath(path);
        videoView.start();
        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) getListener().onSave(false, getMusicId(), path, ConfigStore.getProcessTime());
            }
        });
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) getListener().onShare(false, getMusicId(), path);
            }
        });
    }

    private int getMusicId() {
        return PreferenceHelper.getInt(this, "current_music_id", 1);
    }

    @Override
    public void onBackPressed() {
        if (getListener() != null) getListener().onClose();
        finish();
    }
}
