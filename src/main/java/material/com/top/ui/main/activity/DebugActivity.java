/*
 * Developer screen that shows app and database state and lets a tester flip debug flags held in
 * ConfigStore. onCreate binds the views, fills them from ConfigStore, PreferenceStore and the
 * AppDatabase DAOs, and only then attaches the switch listeners. Seven of the eight switches write
 * a boolean key, and four of those also redraw their label from the value read back. Two buttons,
 * dispatched through handleEvent, call AppGuardService.killCaptureProcess or throw an
 * ArithmeticException.
 */
package material.com.top.ui.main.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.data.base.AppDatabase;
import com.dornezo.screencapture.AppGuardService;
import com.dornezo.storage.ConfigStore;

import material.com.base.BaseActivity;
import material.com.base.app.BaseApplication;
import material.com.base.utils.AppInstallChecker;
import material.com.base.utils.PreferenceStore;
import material.com.base.utils.ToastUtils;
import material.com.top.R;

public class DebugActivity extends BaseActivity {
    private Button crashButton;
    private TextView mapGroupCountText;
    private TextView mapMarkerCountText;
    private TextView dbVersionText;
    private TextView versionNameText;
    private TextView dbMusicText;
    private TextView dbVoiceText;
    private SwitchCompat captureInfoSwitch;
    private SwitchCompat captureImageSwitch;
    private SwitchCompat mapZoneSwitch;
    private TextView debugStateText;
    private SwitchCompat debugStateSwitch;
    private SwitchCompat recorderAudioSwitch;
    private TextView recorderAudioText;
    private TextView processCaptureText;
    private SwitchCompat fullScreenRecorderSwitch;
    private TextView fullScreenRecorderText;
    private SwitchCompat triggerRadarSwitch;
    private TextView triggerRadarText;
    private SwitchCompat triggerAllDetectSwitch;
    private TextView triggerAllDetectText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches the content view
        // and would return null otherwise.
        setContentView(R.layout.activity_debug);
        initView();
        // loadState runs before setListeners so its setChecked calls cannot fire the handlers. If
        // the listeners were attached first, each stored flag would be rewritten with its own
        // value and the recorder-audio toast would show on open.
        loadState();
        setListeners();
    }

    /**
     * Once this has run, any setChecked call, whether from the user or from code, goes through the
     * matching handler.
     */
    private void setListeners() {
        captureInfoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setCaptureInfoEnabled(buttonView, isChecked));
        captureImageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setCaptureImageEnabled(buttonView, isChecked));
        mapZoneSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setMapZoneEnabled(buttonView, isChecked));
        debugStateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugStateChanged(buttonView, isChecked));
        recorderAudioSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onRecorderAudioChanged(buttonView, isChecked));
        fullScreenRecorderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onFullScreenRecorderChanged(buttonView, isChecked));
        triggerRadarSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTriggerRadarChanged(buttonView, isChecked));
        triggerAllDetectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTriggerAllDetectChanged(buttonView, isChecked));
    }

    /**
     * The three static setters only persist their flag, since these switches have no label to
     * refresh. Their keys must match the ones loadState reads, or the switch will not restore its
     * state.
     */
    private static void setCaptureInfoEnabled(CompoundButton buttonView, boolean isChecked) {
        ConfigStore.putBoolean("MSG_DEBUG_INFO_SHOW", isChecked);
    }

    private static void setCaptureImageEnabled(CompoundButton buttonView, boolean isChecked) {
        ConfigStore.putBoolean("DEBUG_IMG", isChecked);
    }

    private static void setMapZoneEnabled(CompoundButton buttonView, boolean isChecked) {
        ConfigStore.putBoolean("MSG_DEBUG_RECT_SHOW", isChecked);
    }

    private void onDebugStateChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigStore.putBoolean("debug_state", isChecked);
        // The label reads the store back instead of echoing isChecked, so it shows the value that
        // was actually saved.
        debugStateText.setText(String.format("Developer Options:: %b", ConfigStore.getBoolean("debug_state")));
    }

    private void onRecorderAudioChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a toast is shown and no key is written, so the next loadState again sets this
        // switch from key_recorder_audio_state.
        ToastUtils.show(this, "Just available in Debug version", Toast.LENGTH_LONG);
    }

    private void onFullScreenRecorderChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigStore.putBoolean("recorder_full_screen", isChecked);
        // Same write-then-read-back pattern as the debug-state handler, with false as the default
        // if the key is absent.
        fullScreenRecorderText.setText(String.format("FullScreen Recorder: %b", ConfigStore.getBoolean("recorder_full_screen", false)));
    }

    private void onTriggerRadarChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigStore.putBoolean("trigger_radar", isChecked);
        triggerRadarText.setText(String.format("Radar Trigger: %b", ConfigStore.getBoolean("trigger_radar", false)));
    }

    private void onTriggerAllDetectChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigStore.putBoolean("trigger_all_detect", isChecked);
        triggerAllDetectText.setText(String.format("Close All Detect : %b", ConfigStore.getBoolean("trigger_all_detect", false)));
    }

    /**
     * Each switch and its label read the same key with false as the default, so an unset flag
     * shows the switch off and the label text "false".
     */
    private void loadState() {
        versionNameText.setText(AppInstallChecker.getVersionName(BaseApplication.getInstance()));
        captureInfoSwitch.setChecked(ConfigStore.getBoolean("MSG_DEBUG_INFO_SHOW", false));
        mapZoneSwitch.setChecked(ConfigStore.getBoolean("MSG_DEBUG_RECT_SHOW", false));
        captureImageSwitch.setChecked(ConfigStore.getBoolean("DEBUG_IMG", false));
        // If the count is an int, passing it bare would select setText(int) and treat it as a
        // string resource id; appending "" turns it into text.
        mapGroupCountText.setText(AppDatabase.getInstance().mapDao().getGroupCount() + "");
        mapMarkerCountText.setText(AppDatabase.getInstance().mapDao().getMarkerCount() + "");
        // -1 is shown when no map database version has been stored in preferences yet.
        int version = PreferenceStore.getInt(BaseApplication.getContext(), "db_map_version", -1);
        dbVersionText.setText(version + "");
        dbMusicText.setText(AppDatabase.getInstance().musicDao().getCount() + "");
        dbVoiceText.setText(AppDatabase.getInstance().voiceDao().getCount() + "");
        debugStateText.setText(String.format("Developer Options:: %b", ConfigStore.getBoolean("debug_state", false)));
        debugStateSwitch.setChecked(ConfigStore.getBoolean("debug_state", false));
        processCaptureText.setText(String.format("Process-Capture:: %d", ConfigStore.getLong("process_capture_id")));
        recorderAudioText.setText(String.format("Recorder Audio::%b ", ConfigStore.getBoolean("key_recorder_audio_state", false)));
        recorderAudioSwitch.setChecked(ConfigStore.getBoolean("key_recorder_audio_state", false));
        fullScreenRecorderText.setText(String.format("FullScreen Recorder: %b", ConfigStore.getBoolean("recorder_full_screen", false)));
        fullScreenRecorderSwitch.setChecked(ConfigStore.getBoolean("recorder_full_screen", false));
        triggerRadarText.setText(String.format("Radar Trigger: %b", ConfigStore.getBoolean("trigger_radar", false)));
        triggerRadarSwitch.setChecked(ConfigStore.getBoolean("trigger_radar", false));
        triggerAllDetectText.setText(String.format("Close All Detect : %b", ConfigStore.getBoolean("trigger_all_detect", false)));
        triggerAllDetectSwitch.setChecked(ConfigStore.getBoolean("trigger_all_detect", false));
    }

    @Override
    public void initView() {
        crashButton = (Button) findViewById(R.id.bt_crash);
        mapGroupCountText = (TextView) findViewById(R.id.tv_map_group_count);
        mapMarkerCountText = (TextView) findViewById(R.id.tv_map_marker_count);
        dbVersionText = (TextView) findViewById(R.id.tv_db_version);
        dbMusicText = (TextView) findViewById(R.id.tv_db_music);
        dbVoiceText = (TextView) findViewById(R.id.tv_db_voice);
        versionNameText = (TextView) findViewById(R.id.versionName);
        captureInfoSwitch = (SwitchCompat) findViewById(R.id.swt_capture_info);
        captureImageSwitch = (SwitchCompat) findViewById(R.id.swt_capture_image);
        mapZoneSwitch = (SwitchCompat) findViewById(R.id.swt_map_zone);
        debugStateText = (TextView) findViewById(R.id.tv_debug_state);
        recorderAudioSwitch = (SwitchCompat) findViewById(R.id.swt_recorder_audio_state);
        recorderAudioText = (TextView) findViewById(R.id.tv_recorder_audio_state);
        debugStateSwitch = (SwitchCompat) findViewById(R.id.swt_debug_state);
        processCaptureText = (TextView) findViewById(R.id.tv_process_capture_name);
        fullScreenRecorderText = (TextView) findViewById(R.id.tv_full_screen_recorder);
        fullScreenRecorderSwitch = (SwitchCompat) findViewById(R.id.swt_full_screen_recorder);
        triggerRadarText = (TextView) findViewById(R.id.tv_trigger_radar);
        triggerRadarSwitch = (SwitchCompat) findViewById(R.id.swt_trigger_radar);
        triggerAllDetectText = (TextView) findViewById(R.id.tv_trigger_all_dtect);
        triggerAllDetectSwitch = (SwitchCompat) findViewById(R.id.swt_trigger_all_detect);
    }

    /**
     * Public with a single View parameter, the form that Android's android:onClick layout
     * attribute binds to. It dispatches on the view id, and ids not listed fall through and do
     * nothing.
     */
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_process_kill_capture:
                AppGuardService.killCaptureProcess();
                break;
            case R.id.bt_crash:
                triggerCrash();
                break;
        }
    }

    // Deliberately throws an ArithmeticException to crash the app.
    private int triggerCrash() {
        return 1 / 0;
    }

}
