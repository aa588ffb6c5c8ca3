/*
 * Builds the shared video screen: it reads the file path from the start intent, plays it in a
 * VideoView, and lists every music row of the database as a radio button. Choosing a button stores
 * the music id, starts that track looping in a MediaPlayer and calls onMusicChanged. The close
 * button and the back key both call onClose before finishing, and the save and share buttons call
 * the subclass hooks, which read path and getMusicId.
 */
package material.com.floating_window.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.MusicInfoEntity;

import material.com.base.BaseActivity;
import material.com.floating_window.R;
import material.com.floating_window.util.PreferenceHelper;

/**
 * Plays a video with a music choice, save, share and close; subclasses hand each action to their
 * overlay listener.
 */
abstract class BaseVideoActivity extends BaseActivity {
    private static final String EXTRA_PATH = "path";
    /**
     * Set from the intent in onCreate before initView runs; it is null if the extra is absent.
     */
    String path;
    /**
     * Owned by this screen: replaced on each music choice and released in onDestroy.
     */
    private MediaPlayer musicPlayer;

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

    abstract void onMusicChanged(int musicId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        path = getIntent().getStringExtra(EXTRA_PATH);
        initView();
    }

    @Override
    public void initView() {
        VideoView videoView = findViewById(R.id.video_view);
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
        // One button a music of the database, the stored choice checked.
        RadioGroup musicGroup = findViewById(R.id.music_group);
        for (ContentValues values : AppDatabase.rows(AppDatabase.getInstance().musicDao().queryAllMusics())) {
            final MusicInfoEntity music = MusicInfoEntity.fromContentValues(values);
            RadioButton button = new RadioButton(this);
            button.setText(music.msg);
            button.setTextColor(Color.WHITE);
            // The checked state is set before the listener is attached, so marking the stored
            // choice at start does not restart the music or report a change.
            button.setChecked(music.id == getMusicId());
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    if (isChecked) {
                        chooseMusic(music);
                    }
                }
            });
            musicGroup.addView(button);
        }
    }

    // The chosen music is stored for the reports and plays with the video.
    private void chooseMusic(MusicInfoEntity music) {
        PreferenceHelper.putInt(this, "current_music_id", music.id);
        // The previous player is released first so only one track plays at a time.
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        musicPlayer = new MediaPlayer();
        try {
            musicPlayer.setDataSource(music.local_url);
            musicPlayer.setLooping(true);
            musicPlayer.prepare();
            musicPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onMusicChanged(music.id);
    }

    int getMusicId() {
        // With nothing stored, music id 1 counts as chosen.
        return PreferenceHelper.getInt(this, "current_music_id", 1);
    }

    @Override
    public void onBackPressed() {
        // The listener hears the close before the activity finishes; the close button goes through
        // here too.
        onClose();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        super.onDestroy();
    }
}
