package material.com.floating_window.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import material.com.base.BaseActivity;
import material.com.floating_window.R;
import material.com.floating_window.util.PreferenceHelper;

/**
 * Plays a video with save, share and close; subclasses hand each action to their overlay listener.
 */
abstract class BaseVideoActivity extends BaseActivity {
    private static final String EXTRA_PATH = "path";
    String path;

    // Started from the overlay's service context, hence a new task.
    static void start(Context context, Class<? extends BaseVideoActivity> activity, String path) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(EXTRA_PATH, path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    abstract void onSave();

    abstract void onShare();

    abstract void onClose();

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
                onSave();
            }
        });
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });
    }

    int getMusicId() {
        return PreferenceHelper.getInt(this, "current_music_id", 1);
    }

    @Override
    public void onBackPressed() {
        onClose();
        finish();
    }
}
