/*
 * Builds a full-screen settings panel that a floating window lays over a game. init inflates the
 * layout and restores each setting from PreferenceUtils or Cache into its check box or radio
 * group. It then attaches listeners that save every change, push it to the current
 * FloatingOverlayManager or a CrosshairListener, and report an analytics event. Which tabs appear,
 * and which opens first, depends on the current overlay's type, A/B test tags and a cloud switch.
 * switchTab shows one of seven content panels, hides the other six and highlights the matching
 * tab. init must run before setOnCloseListener, and getLayoutParams returns the WindowManager
 * parameters built at the end of init.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsario.data.cloud.CloudSwitch;
import com.garsario.data.config.AbTestConfig;
import com.dornezo.cache.Cache;
import com.dornezo.permission.utils.WindowTypeUtils;
import com.dornezo.report.EventReporter;
import com.google.gson.Gson;

import java.util.HashMap;

import material.com.floating_window.FloatingWindow;
import material.com.floating_window.R;
import material.com.floating_window.overlay.FloatingOverlayManager;
import material.com.floating_window.overlay.FortniteOverlay;
import material.com.floating_window.overlay.PubgOverlay;
import material.com.floating_window.util.AppInfoUtils;
import material.com.floating_window.util.PreferenceUtils;

/**
 * A FrameLayout that holds the inflated panel as its one child. The constructors only pass through
 * to FrameLayout, so nothing is built until init is called.
 */
public class SettingView extends FrameLayout
{

    private static final String TAG = "SettingView";
    TextView radarTab;
    TextView resourceMapTab;
    TextView mineCraftTab;
    TextView recordScreenTab;
    TextView soundTipTab;
    TextView mapDescriptionView;
    TextView crosshairTab;
    TextView highlightTab;
    View radarParentView;
    View resourceMapParentView;
    View recordScreenParentView;
    View craftParentView;
    View soundTipsParentView;
    View crosshairParentView;
    View highlightParentView;
    ImageView closeView;
    ImageView map1ImageView;
    ImageView map2ImageView;
    ImageView map3ImageView;
    View backgroundView;
    CheckBox radarCheckBox;
    CheckBox radarSoundCheckBox;
    CheckBox resourceCheckBox;
    CheckBox audioCheckBox;
    CheckBox craftCheckBox;
    CheckBox soundTipsCheckBox;
    CheckBox crosshairCheckBox;
    CheckBox highlightCheckBox;
    RadioGroup qualityRadioGroup;
    RadioGroup crosshairSkinRadioGroup;
    RadioGroup crosshairColorRadioGroup;
    RadioGroup crosshairSizeRadioGroup;
    RadioButton quality1080RadioButton;
    RadioButton quality720RadioButton;
    RadioButton quality480RadioButton;
    Gson gson;
    /**
     * Overlay captured once in init. The toggle listeners and close handlers act on this overlay,
     * the one current when the panel was built, although some event maps re-read
     * FloatingWindow.getCurrentOverlay at click time.
     */
    FloatingOverlayManager overlayManager;
    /**
     * In-memory copies of the saved switches. Each listener flips its copy and writes it back, so
     * a copy and its check box agree only while every checked change passes through that listener
     * exactly once.
     */
    boolean showResource;
    boolean soundTipsEnabled;
    boolean showRadar;
    boolean showNotification;
    boolean recordAudio;
    /**
     * Stored quality code: 100, 101 or 102 selects the 1080, 720 or 480 button, and 101 is used
     * when nothing is stored.
     */
    int videoQuality;

    /**
     * Set by setOnCloseListener and called after the close event is reported, from either the
     * close icon or the background. While it is null, a close tap only reports.
     */
    private View.OnClickListener closeListener;

    /**
     * Makes init run once; a second call returns at once, so the layout is not inflated and added
     * twice.
     */
    private boolean initialized = false;
    /**
     * Built at the end of init and returned by getLayoutParams; it stays null until init finishes.
     */
    WindowManager.LayoutParams windowLayoutParams;
    private boolean showCrosshair;
    /**
     * The initial 1 is always replaced in init by the stored value, which defaults to 0; 0 means
     * the craft map is off and 1 means it is on.
     */
    private int craftMapIndex = 1;
    /**
     * Crosshair choices as 1-based indexes: skin 1 to 6 (default 2), color 1 to 6 (default 4),
     * size 1 for medium or 2 for big (default 1). All three also go into the crosshair show
     * events.
     */
    private int crosshairSkin;
    private int crosshairColor;
    private int crosshairSize;
    /**
     * Highlight switch, stored in Cache rather than PreferenceUtils, under tag_show_highlight.
     */
    private boolean showHighlight;
    /**
     * Notified after each crosshair on/off, skin, color or size change has been saved; may be
     * null.
     */
    private CrosshairListener crosshairListener;

    public SettingView(@NonNull Context context) {
        super(context);
    }

    public SettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the panel once. Order matters: each control is restored from storage before its
     * listener is attached, so restoring never writes back, reports or calls the overlay. The
     * inflated root is added only after all wiring. The start tab is chosen last, after every
     * panel view has been found, because switchTab touches all seven panels.
     */
    public void init()
    {
        if (initialized) return;
        // Read before any listener exists; the close handlers and several toggles below use it
        // without a null check.
        overlayManager = FloatingWindow.getCurrentOverlay();
        initialized = true;
        gson = new Gson();
        // Inflated with no parent, so the root's own layout attributes are not applied at this
        // point; the root is added to this FrameLayout near the end of init.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_setting, null);

        map1ImageView = view.findViewById(R.id.map1_image_view);
        map2ImageView = view.findViewById(R.id.map2_image_view);
        map3ImageView = view.findViewById(R.id.map3_image_view);
        mapDescriptionView = view.findViewById(R.id.map_description_view);
        // Tab indexes passed to switchTab: 1 radar, 2 resource map, 4 craft, 3 record screen.
        // Clicks pass true, so the tab click event is reported as well as any show event.
        radarTab = view.findViewById(R.id.tab_resource_radar);
        radarTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                switchTab(1,true);
            }
        });
        resourceMapTab = view.findViewById(R.id.tab_resource_map);
        resourceMapTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                switchTab(2,true);
            }
        });
        mineCraftTab = view.findViewById(R.id.tab_mine_craft);
        mineCraftTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                switchTab(4,true);
            }
        });
        recordScreenTab = view.findViewById(R.id.tab_record_screen);
        recordScreenTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                switchTab(3,true);
            }
        });

        // Finds the sound tip tab and check box, decides the tab's visibility and wires it to
        // index 6. Its click handler can only run later, after the panel views below have been
        // found.
        initSoundTipTab(view);

        crosshairTab = view.findViewById(R.id.tab_crosshair);
        crosshairTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                switchTab(5,true);
            }
        });
        highlightTab = view.findViewById(R.id.tab_highlight);
        highlightTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                switchTab(7,true);
            }
        });
        // Panel containers switched by switchTab; the craft and crosshair panels are found further
        // down, still before any switchTab call.
        radarParentView = view.findViewById(R.id.radar_parent_view);
        resourceMapParentView = view.findViewById(R.id.resource_map_parent_view);
        recordScreenParentView = view.findViewById(R.id.record_screen_parent_view);
        soundTipsParentView = view.findViewById(R.id.sound_tips_parent_view);
        highlightParentView = view.findViewById(R.id.highlight_parent_view);
        radarCheckBox = view.findViewById(R.id.radar_check_box);
        radarSoundCheckBox = view.findViewById(R.id.radar_sound_check_box);
        audioCheckBox = view.findViewById(R.id.audio_check_box);
        quality1080RadioButton = view.findViewById(R.id.q1080_radio_btn);
        quality720RadioButton = view.findViewById(R.id.q720_radio_btn);
        quality480RadioButton = view.findViewById(R.id.q480_radio_btn);
        qualityRadioGroup = view.findViewById(R.id.radio_group);
        videoQuality = PreferenceUtils.getInt(getContext(), "video_quality", 101);
        // If the stored code is anything other than 100, 101 or 102, no button is checked and the
        // group starts empty.
        switch (videoQuality)
        {
            case 100:
            {
                // Restored before the quality listener is attached, so this check is not reported
                // as a click.
                quality1080RadioButton.setChecked(true);
                break;
            }
            case 101:
            {
                quality720RadioButton.setChecked(true);
                break;
            }
            case 102:
            {
                quality480RadioButton.setChecked(true);
                break;
            }
        }
        // Reads which button is checked rather than checkedId. If none of the three is checked,
        // nothing is written and the event goes out with an empty map.
        qualityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, int checkedId) {
                HashMap<String,String> data = new HashMap<>();
                // Example: tapping the 480 button stores 102 and sends resolution=low.
                if(quality1080RadioButton.isChecked()){
                    PreferenceUtils.putInt(getContext(), "video_quality", 100);
                    data.put("resolution","high");
                }else if(quality720RadioButton.isChecked()){
                    PreferenceUtils.putInt(getContext(), "video_quality", 101);
                    data.put("resolution","standard");
                }else if(quality480RadioButton.isChecked()){
                    PreferenceUtils.putInt(getContext(), "video_quality", 102);
                    data.put("resolution","low");
                }
                EventReporter.reportWithParams("main_feature_resolution_click",data);
            }
        });
        // Both close paths send the same event and differ only in trigger: 1 for the close icon, 2
        // for a tap on the background.
        closeView = view.findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                HashMap<String,String> data = new HashMap<>();
                // pkg and duration read the overlay captured at init, not the one current at click
                // time.
                data.put("pkg",overlayManager.getGamePackageName());
                data.put("trigger","1");
                // Milliseconds since the overlay recorded the panel opening, sent as a decimal
                // string; for example, opened at 10000 and closed at 13500 gives "3500".
                data.put("duration",(System.currentTimeMillis() - overlayManager.getPanelOpenTime()) + "");
                EventReporter.reportWithParams("main_itg_control_panel_close",data);
                // The listener runs after the event is sent, so the report goes out even when no
                // listener is set.
                if(closeListener != null) closeListener.onClick(view);
            }
        });
        backgroundView = view.findViewById(R.id.bg_view);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                HashMap<String,String> data = new HashMap<>();
                data.put("pkg",overlayManager.getGamePackageName());
                data.put("trigger","2");
                data.put("duration",(System.currentTimeMillis() - overlayManager.getPanelOpenTime()) + "");
                EventReporter.reportWithParams("main_itg_control_panel_close",data);
                if(closeListener != null) closeListener.onClick(view);
            }
        });
        resourceCheckBox = view.findViewById(R.id.resource_check_box);
        // When nothing is stored, resources are shown.
        showResource = PreferenceUtils.getBoolean(getContext(), "fw_show_resource", true);
        if (showResource)
        {
            // The label follows the state: the _p string when on, the _d string when off. It is
            // set before the listener is attached so the initial state is not echoed back.
            resourceCheckBox.setText(getContext().getString(R.string.fw_setting_resource_radio_title_p));
            resourceCheckBox.setChecked(true);
        }
        else
        {
            resourceCheckBox.setText(getContext().getString(R.string.fw_setting_resource_radio_title_d));
            resourceCheckBox.setChecked(false);
        }
        resourceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                // Flips the stored field instead of reading isChecked, then pushes the value to
                // the overlay, relabels, saves it and finally reports open or close.
                showResource = (!showResource);
                overlayManager.setShowResource(showResource);
                if (showResource)
                    resourceCheckBox.setText(getContext().getString(R.string.fw_setting_resource_radio_title_p));
                else
                    resourceCheckBox.setText(getContext().getString(R.string.fw_setting_resource_radio_title_d));
                PreferenceUtils.putBoolean(getContext(), "fw_show_resource", showResource);

                String trigger = showResource ? "open" : "close";
                HashMap<String,String> map = new HashMap<>();
                // pkg is left out when no overlay is current at click time, but situation is
                // always sent.
                if(FloatingWindow.getCurrentOverlay() != null){
                    map.put("pkg",FloatingWindow.getCurrentOverlay().getGamePackageName());
                }
                map.put("situation",trigger);
                EventReporter.reportWithParams("main_features_mapswitch_click",map);
            }
        });
        // Same pattern as the resource switch: default on, label by state, restore first and then
        // listen.
        showRadar = PreferenceUtils.getBoolean(getContext(), "fw_show_radar", true);
        if (showRadar)
        {
            radarCheckBox.setText(getContext().getString(R.string.fw_setting_radar_radio_title_p));
            radarCheckBox.setChecked(true);
        }
        else
        {
            radarCheckBox.setText(getContext().getString(R.string.fw_setting_radar_radio_title_d));
            radarCheckBox.setChecked(false);
        }
        radarCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                // Order: overlay first, then label, then preference, then the radarwitch event
                // with the same open/close rule.
                showRadar = (!showRadar);
                overlayManager.setShowRadar(showRadar);
                if (showRadar)
                    radarCheckBox.setText(getContext().getString(R.string.fw_setting_radar_radio_title_p));
                else
                    radarCheckBox.setText(getContext().getString(R.string.fw_setting_radar_radio_title_d));
                PreferenceUtils.putBoolean(getContext(), "fw_show_radar", showRadar);

                String trigger = showRadar ? "open" : "close";
                HashMap<String,String> map = new HashMap<>();
                if(FloatingWindow.getCurrentOverlay() != null){
                    map.put("pkg",FloatingWindow.getCurrentOverlay().getGamePackageName());
                }
                map.put("situation",trigger);
                EventReporter.reportWithParams("main_features_radarwitch_click",map);
            }
        });
        // Microphone switch, default on. Changes reach the overlay and the preference only; no
        // event is sent.
        recordAudio = PreferenceUtils.getBoolean(getContext(), "fw_record_audio", true);
        if (recordAudio)
        {
            audioCheckBox.setText(getContext().getString(R.string.fw_setting_activate_microphone_p));
            audioCheckBox.setChecked(true);
        }
        else
        {
            audioCheckBox.setText(getContext().getString(R.string.fw_setting_activate_microphone_d));
            audioCheckBox.setChecked(false);
        }
        audioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                recordAudio = (!recordAudio);
                overlayManager.setRecordAudio(recordAudio);
                if (recordAudio)
                    audioCheckBox.setText(getContext().getString(R.string.fw_setting_activate_microphone_p));
                else
                    audioCheckBox.setText(getContext().getString(R.string.fw_setting_activate_microphone_d));
                PreferenceUtils.putBoolean(getContext(), "fw_record_audio", recordAudio);
            }
        });
        // Radar sound switch, stored as fw_show_notification and default on. Like the microphone
        // switch, it reports nothing.
        showNotification = PreferenceUtils.getBoolean(getContext(), "fw_show_notification", true);
        if (showNotification)
        {
            radarSoundCheckBox.setText(getContext().getString(R.string.fw_setting_radar_radio_sound_title_p));
            radarSoundCheckBox.setChecked(true);
        }
        else
        {
            radarSoundCheckBox.setText(getContext().getString(R.string.fw_setting_radar_radio_sound_title_d));
            radarSoundCheckBox.setChecked(false);
        }
        radarSoundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                showNotification = !showNotification;
                overlayManager.setShowNotification(showNotification);
                if (showNotification)
                    radarSoundCheckBox.setText(getContext().getString(R.string.fw_setting_radar_radio_sound_title_p));
                else
                    radarSoundCheckBox.setText(getContext().getString(R.string.fw_setting_radar_radio_sound_title_d));
                PreferenceUtils.putBoolean(getContext(), "fw_show_notification", showNotification);
            }
        });

        // crosshair
        crosshairParentView = view.findViewById(R.id.crosshair_parent_view);
        crosshairCheckBox = view.findViewById(R.id.crosshair_check_box);
        // Only A/B tag b makes the crosshair default to on. Any other tag, including a null one,
        // for which equalsIgnoreCase returns false, defaults to off. A value already stored wins
        // either way.
        String crosshair_test_tag = AbTestConfig.getInstance().getString("test_crosshair");
        if ("b".equalsIgnoreCase(crosshair_test_tag))
            showCrosshair = PreferenceUtils.getBoolean(getContext(), "fw_show_crosshair", true);
        else
            showCrosshair = PreferenceUtils.getBoolean(getContext(), "fw_show_crosshair", false);
        if (showCrosshair)
            crosshairCheckBox.setChecked(true);
        else
            crosshairCheckBox.setChecked(false);
        crosshairCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Saves before notifying crosshairListener, so a listener that reads the
                // preference sees the new value.
                showCrosshair = !showCrosshair;
                PreferenceUtils.putBoolean(getContext(), "fw_show_crosshair", showCrosshair);
                if (crosshairListener != null) crosshairListener.onCrosshairChanged();
                HashMap<String, String> map = new HashMap<>();
                if (showCrosshair) map.put("action", "open");
                else map.put("action", "close");
                EventReporter.reportWithParams("main_features_pubg_corsshairswitch_click", map);

                // A second show event carries the full crosshair state; a fresh install toggled on
                // sends open with skin 2, color 4 and size 1.
                HashMap<String, String> showEventMap = new HashMap<>();
                if (showCrosshair) showEventMap.put("action", "open");
                else showEventMap.put("action", "close");
                showEventMap.put("corsshair", crosshairSkin + "");
                showEventMap.put("color", crosshairColor + "");
                showEventMap.put("size", crosshairSize + "");
                EventReporter.reportWithParams("main_features_pubg_corsshair_show", showEventMap);
            }
        });

        crosshairSkinRadioGroup = view.findViewById(R.id.crosshair_skin_radio_group);
        // Restored before the listener is set, so checking the stored skin does not save, notify
        // or report.
        crosshairSkin = PreferenceUtils.getInt(getContext(), "fw_crosshair_skin", 2);
        selectCrosshairSkin(crosshairSkin);
        crosshairSkinRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                // Maps each button id to its 1-based skin. An id outside the six keeps the
                // previous skin, which is still saved and reported.
                if (checkedId == R.id.crosshair_skin_radio_btn1)
                {
                    crosshairSkin = 1;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_skin_radio_btn2)
                {
                    crosshairSkin = 2;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_skin_radio_btn3)
                {
                    crosshairSkin = 3;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_skin_radio_btn4)
                {
                    crosshairSkin = 4;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_skin_radio_btn5)
                {
                    crosshairSkin = 5;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_skin_radio_btn6)
                {
                    crosshairSkin = 6;
                    radioGroup.check(checkedId);
                }
                // Save, then notify, then report, so both the callback and the event see the
                // updated skin.
                PreferenceUtils.putInt(getContext(), "fw_crosshair_skin", crosshairSkin);
                if (crosshairListener != null) crosshairListener.onCrosshairChanged();

                HashMap<String, String> map = new HashMap<>();
                map.put("corsshair", crosshairSkin + "");
                EventReporter.reportWithParams("main_features_pubg_corsshairskin_click", map);
            }
        });

        crosshairColorRadioGroup = view.findViewById(R.id.crosshair_color_radio_group);
        // Default color index 4; same restore-then-listen order as the skin group.
        crosshairColor = PreferenceUtils.getInt(getContext(), "fw_crosshair_color", 4);
        selectCrosshairColor(crosshairColor);
        crosshairColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                // The six buttons map to colors 1 to 6; any other id leaves crosshairColor
                // unchanged, and that value is saved and reported again.
                if (checkedId == R.id.crosshair_color_radio_btn1)
                {
                    crosshairColor = 1;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_color_radio_btn2)
                {
                    crosshairColor = 2;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_color_radio_btn3)
                {
                    crosshairColor = 3;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_color_radio_btn4)
                {
                    crosshairColor = 4;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_color_radio_btn5)
                {
                    crosshairColor = 5;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_color_radio_btn6)
                {
                    crosshairColor = 6;
                    radioGroup.check(checkedId);
                }
                PreferenceUtils.putInt(getContext(), "fw_crosshair_color", crosshairColor);
                if (crosshairListener != null) crosshairListener.onCrosshairChanged();
                HashMap<String, String> map = new HashMap<>();
                map.put("color", crosshairColor + "");
                EventReporter.reportWithParams("main_features_pubg_corsshaircolor_click", map);
            }
        });

        crosshairSizeRadioGroup = view.findViewById(R.id.crosshair_size_radio_group);
        // Default size 1; only 1 and 2 have buttons.
        crosshairSize = PreferenceUtils.getInt(getContext(), "fw_crosshair_size", 1);
        selectCrosshairSize(crosshairSize);
        crosshairSizeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                // Medium maps to 1 and big to 2; any other id keeps the current size.
                if (checkedId == R.id.crosshair_size_radio_medium)
                {
                    crosshairSize = 1;
                    radioGroup.check(checkedId);
                }
                else if (checkedId == R.id.crosshair_size_radio_big)
                {
                    crosshairSize = 2;
                    radioGroup.check(checkedId);
                }
                PreferenceUtils.putInt(getContext(), "fw_crosshair_size", crosshairSize);
                if (crosshairListener != null) crosshairListener.onCrosshairChanged();
                HashMap<String, String> map = new HashMap<>();
                map.put("size", crosshairSize + "");
                EventReporter.reportWithParams("main_features_pubg_corsshairsize_click", map);
            }
        });

        highlightCheckBox = view.findViewById(R.id.highlight_check_box);
        // The highlight default follows the test_autorecord tag the same way the crosshair follows
        // its tag; a value already stored in Cache wins.
        String highlight_tag = AbTestConfig.getInstance().getString("test_autorecord");
        if ("b".equalsIgnoreCase(highlight_tag))
            showHighlight = Cache.getBoolean("tag_show_highlight", true);
        else
            showHighlight = Cache.getBoolean("tag_show_highlight", false);
        if (showHighlight)
            highlightCheckBox.setChecked(true);
        else
            highlightCheckBox.setChecked(false);
        highlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Only stored and reported: no overlay call and no crosshairListener notification.
                showHighlight = !showHighlight;
                Cache.putBoolean("tag_show_highlight", showHighlight);

                HashMap<String, String> map = new HashMap<>();
                if (showHighlight) map.put("action", "open");
                else map.put("action", "close");
                EventReporter.reportWithParams("main_features_pubg_highlight_click", map);
            }
        });

        craftParentView = view.findViewById(R.id.craft_parent_view);
        craftCheckBox = view.findViewById(R.id.craft_check_box);
        // A stored 0 means off, and any positive value means on.
        craftMapIndex = PreferenceUtils.getInt(getContext(), "craft_map_index", 0);
        if (craftMapIndex > 0)
            craftCheckBox.setChecked(true);
        else
            craftCheckBox.setChecked(false);
        craftCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                // Unlike the other toggles, this one reads isChecked, so the value is always 1 or
                // 0 to match the box before it goes to the overlay and the preference.
                if (isChecked)
                    craftMapIndex = 1;
                else
                    craftMapIndex = 0;
                overlayManager.setCraftMapIndex(craftMapIndex);
                PreferenceUtils.putInt(getContext(), "craft_map_index", craftMapIndex);
            }
        });
        // The inflated root becomes part of this view only after every control has been restored
        // and wired.
        addView(view);
        // Re-reads the current overlay to decide which tabs stay and which panel opens first.
        FloatingOverlayManager currentOverlay = FloatingWindow.getCurrentOverlay();
        // PUBG layout: three map images, craft tab hidden, crosshair and highlight tabs shown only
        // for A/B tag b. The radar panel opens first with showAnalytics false, so only its show
        // event is sent.
        if (currentOverlay instanceof PubgOverlay)
        {
            map1ImageView.setImageResource(R.drawable.pubg_setting_map1);
            map2ImageView.setImageResource(R.drawable.pubg_setting_map2);
            map3ImageView.setImageResource(R.drawable.pubg_setting_map3);
            map2ImageView.setVisibility(VISIBLE);
            map3ImageView.setVisibility(VISIBLE);
            mapDescriptionView.setText(getContext().getString(R.string.fw_setting_resource_pubg_description));
            mineCraftTab.setVisibility(GONE);
            if ("b".equalsIgnoreCase(crosshair_test_tag))
                crosshairTab.setVisibility(VISIBLE);
            else
                crosshairTab.setVisibility(GONE);
            if ("b".equalsIgnoreCase(highlight_tag))
                highlightTab.setVisibility(VISIBLE);
            else
                highlightTab.setVisibility(GONE);
            switchTab(1,false);
        }
        else if (currentOverlay instanceof FortniteOverlay)
        {
            map1ImageView.setImageResource(R.drawable.setting_map_fornite);
            // INVISIBLE rather than GONE keeps the space of the two unused map images.
            map2ImageView.setVisibility(INVISIBLE);
            map3ImageView.setVisibility(INVISIBLE);
            mapDescriptionView.setText(getContext().getString(R.string.fw_setting_resource_fornite_description));
            // Fortnite layout: only the resource map, record screen and, if initSoundTipTab showed
            // it, sound tip tabs remain. The panel opens on the resource map without the click
            // event.
            radarTab.setVisibility(GONE);
            mineCraftTab.setVisibility(GONE);
            crosshairTab.setVisibility(GONE);
            highlightTab.setVisibility(GONE);
            switchTab(2,false);
        }
        else
        {
            // Any other overlay keeps only the record screen tab, plus the sound tip tab if it was
            // shown. Both package-name branches hide the same five tabs and open index 3.
            if (currentOverlay.getGamePackageName().equals("mine_craft_package_name"))
            {
                radarTab.setVisibility(GONE);
                resourceMapTab.setVisibility(GONE);
                mineCraftTab.setVisibility(GONE);
                crosshairTab.setVisibility(GONE);
                highlightTab.setVisibility(GONE);
                switchTab(3,false);
            }
            else
            {
                mineCraftTab.setVisibility(GONE);
                radarTab.setVisibility(GONE);
                resourceMapTab.setVisibility(GONE);
                crosshairTab.setVisibility(GONE);
                highlightTab.setVisibility(GONE);
                switchTab(3,false);
            }
        }

        // Window parameters for adding this view through WindowManager: full screen,
        // FLAG_NOT_FOCUSABLE so the window takes no key input, FLAG_LAYOUT_IN_SCREEN to place it
        // against the whole screen, and RGBA_8888 so transparent pixels show what lies below.
        windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.packageName = getContext().getPackageName();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // The window type is chosen by WindowTypeUtils.
        windowLayoutParams.type = WindowTypeUtils.getWindowType();
        windowLayoutParams.format = PixelFormat.RGBA_8888;
    }

    /**
     * Shows the sound tip tab only when the cloud switch is on and the test_voicebroadcast tag is
     * b, and reports a tab show event in that case. It also restores the sound tips switch
     * (default on) and wires the tab to index 6. The Log.e lines print the three inputs to that
     * decision.
     */
    private void initSoundTipTab(View view)
    {
        soundTipTab = view.findViewById(R.id.tab_sound_tip);
        soundTipsCheckBox = view.findViewById(R.id.sound_tips_check_box);

        Log.e(TAG, "cloud switch is:" + CloudSwitch.getInstance().isEnabled());
        Log.e(TAG, "a/b test tag is:" + AbTestConfig.getInstance().getString("test_voicebroadcast"));
        Log.e(TAG, "local switch is:" + PreferenceUtils.getBoolean(getContext(), "fw_sound_tips", true));

        // The cloud switch is checked first; the A/B tag only matters when it is on.
        if (CloudSwitch.getInstance().isEnabled())
        {
            if ("b".equalsIgnoreCase(AbTestConfig.getInstance().getString("test_voicebroadcast")))
            {
                soundTipTab.setVisibility(VISIBLE);
                HashMap<String, String> map = new HashMap<>();
                map.put("pkg", FloatingWindow.getCurrentOverlay().getGamePackageName());
                // pkgVer comes from AppInfoUtils for this view's context.
                map.put("pkgVer", AppInfoUtils.getVersion(getContext()));
                EventReporter.reportWithParams("main_feature_soundtip_tab_show", map);
            }
            else soundTipTab.setVisibility(GONE);
        }
        else soundTipTab.setVisibility(GONE);

        // Restored before its listener is attached; the check box state is set even when the tab
        // is hidden.
        soundTipsEnabled = PreferenceUtils.getBoolean(getContext(), "fw_sound_tips", true);
        if (soundTipsEnabled) soundTipsCheckBox.setChecked(true);
        else soundTipsCheckBox.setChecked(false);
        soundTipTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Index 6 opens the sound tips panel; a GONE tab receives no taps, so this only
                // fires when the tab was shown.
                switchTab(6,true);
            }
        });
        soundTipsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Flips the field, saves it and reports switch=open or close; nothing is pushed to
                // the overlay.
                soundTipsEnabled = !soundTipsEnabled;
                PreferenceUtils.putBoolean(getContext(), "fw_sound_tips", soundTipsEnabled);

                String trigger = soundTipsEnabled ? "open" : "close";
                HashMap<String, String> map = new HashMap<>();
                map.put("switch", trigger);
                EventReporter.reportWithParams("main_killervoice_switch_click", map);
            }
        });
    }

    /**
     * Throws if init has not run, detected by the close or background view still being null.
     * Otherwise it replaces any earlier listener, and passing null clears it.
     */
    public void setOnCloseListener(View.OnClickListener listener)
    {
        if (closeView == null || backgroundView == null)
            throw new RuntimeException("Please init first");
        closeListener = listener;
    }

    /**
     * Shows one of seven panels and highlights its tab: 1 radar, 2 resource map, 3 record screen,
     * 4 craft, 5 crosshair, 6 sound tips, 7 highlight. Each case acts only when its panel is
     * INVISIBLE, so choosing the tab already shown does nothing and sends nothing; any other index
     * does nothing. showAnalytics controls only the click events of tabs 1, 2 and 3.
     */
    private void switchTab(int index,boolean showAnalytics)
    {
        switch (index) {
            case 1: {
                if (radarParentView.getVisibility() == INVISIBLE) {
                    HashMap<String, String> map = new HashMap<>();
                    if (FloatingWindow.getCurrentOverlay() != null) map.put("pkg", FloatingWindow.getCurrentOverlay().getGamePackageName());
                    // situation reflects the radar switch at that moment, for example close when
                    // the radar toggle is off. The show event goes out even when the call comes
                    // from init.
                    map.put("situation", showRadar ? "open" : "close");
                    if (showAnalytics) EventReporter.reportWithParams("main_features_radartab_click", map);
                    EventReporter.reportWithParams("main_features_radarwitch_show", map);

                    radarParentView.setVisibility(VISIBLE);
                    recordScreenParentView.setVisibility(INVISIBLE);
                    resourceMapParentView.setVisibility(INVISIBLE);
                    craftParentView.setVisibility(INVISIBLE);
                    crosshairParentView.setVisibility(INVISIBLE);
                    soundTipsParentView.setVisibility(INVISIBLE);
                    highlightParentView.setVisibility(INVISIBLE);

                    // The selected tab gets the yellow text and tab background colors; every other
                    // tab is reset to white on transparent, including tabs that are GONE.
                    radarTab.setTextColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_yellow));
                    radarTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_bg));
                    recordScreenTab.setTextColor(Color.WHITE);
                    recordScreenTab.setBackgroundColor(Color.TRANSPARENT);
                    mineCraftTab.setTextColor(Color.WHITE);
                    mineCraftTab.setBackgroundColor(Color.TRANSPARENT);
                    resourceMapTab.setTextColor(Color.WHITE);
                    resourceMapTab.setBackgroundColor(Color.TRANSPARENT);
                    crosshairTab.setTextColor(Color.WHITE);
                    crosshairTab.setBackgroundColor(Color.TRANSPARENT);
                    soundTipTab.setTextColor(Color.WHITE);
                    soundTipTab.setBackgroundColor(Color.TRANSPARENT);
                    highlightTab.setTextColor(Color.WHITE);
                    highlightTab.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            }
            case 2: {
                if (resourceMapParentView.getVisibility() == INVISIBLE) {
                    HashMap<String, String> map = new HashMap<>();
                    if (FloatingWindow.getCurrentOverlay() != null) map.put("pkg", FloatingWindow.getCurrentOverlay().getGamePackageName());
                    map.put("situation", showResource ? "open" : "close");
                    if (showAnalytics) EventReporter.reportWithParams("main_features_mapstap_click", map);
                    EventReporter.reportWithParams("main_features_mapswitch_show", map);

                    radarParentView.setVisibility(INVISIBLE);
                    resourceMapParentView.setVisibility(VISIBLE);
                    recordScreenParentView.setVisibility(INVISIBLE);
                    craftParentView.setVisibility(INVISIBLE);
                    crosshairParentView.setVisibility(INVISIBLE);
                    soundTipsParentView.setVisibility(INVISIBLE);
                    highlightParentView.setVisibility(INVISIBLE);

                    radarTab.setTextColor(Color.WHITE);
                    radarTab.setBackgroundColor(Color.TRANSPARENT);
                    resourceMapTab.setTextColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_yellow));
                    resourceMapTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_bg));
                    mineCraftTab.setTextColor(Color.WHITE);
                    mineCraftTab.setBackgroundColor(Color.TRANSPARENT);
                    recordScreenTab.setTextColor(Color.WHITE);
                    recordScreenTab.setBackgroundColor(Color.TRANSPARENT);
                    crosshairTab.setTextColor(Color.WHITE);
                    crosshairTab.setBackgroundColor(Color.TRANSPARENT);
                    soundTipTab.setTextColor(Color.WHITE);
                    soundTipTab.setBackgroundColor(Color.TRANSPARENT);
                    highlightTab.setTextColor(Color.WHITE);
                    highlightTab.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            }
            case 3: {
                if (recordScreenParentView.getVisibility() == INVISIBLE) {
                    // The record screen tab has only a click event, sent when showAnalytics is
                    // true, and no show event.
                    if (showAnalytics) EventReporter.report("main_feature_resolutiontab_click");

                    radarParentView.setVisibility(INVISIBLE);
                    recordScreenParentView.setVisibility(VISIBLE);
                    resourceMapParentView.setVisibility(INVISIBLE);
                    craftParentView.setVisibility(INVISIBLE);
                    soundTipsParentView.setVisibility(INVISIBLE);
                    crosshairParentView.setVisibility(INVISIBLE);
                    highlightParentView.setVisibility(INVISIBLE);

                    radarTab.setTextColor(Color.WHITE);
                    radarTab.setBackgroundColor(Color.TRANSPARENT);
                    recordScreenTab.setTextColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_yellow));
                    recordScreenTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_bg));
                    mineCraftTab.setTextColor(Color.WHITE);
                    mineCraftTab.setBackgroundColor(Color.TRANSPARENT);
                    resourceMapTab.setTextColor(Color.WHITE);
                    resourceMapTab.setBackgroundColor(Color.TRANSPARENT);
                    crosshairTab.setTextColor(Color.WHITE);
                    crosshairTab.setBackgroundColor(Color.TRANSPARENT);
                    soundTipTab.setTextColor(Color.WHITE);
                    soundTipTab.setBackgroundColor(Color.TRANSPARENT);
                    highlightTab.setTextColor(Color.WHITE);
                    highlightTab.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            }
            case 4: {
                // The craft panel sends no events.
                if (craftParentView.getVisibility() == INVISIBLE) {
                    radarParentView.setVisibility(INVISIBLE);
                    resourceMapParentView.setVisibility(INVISIBLE);
                    recordScreenParentView.setVisibility(INVISIBLE);
                    craftParentView.setVisibility(VISIBLE);
                    crosshairParentView.setVisibility(INVISIBLE);
                    soundTipsParentView.setVisibility(INVISIBLE);
                    highlightParentView.setVisibility(INVISIBLE);

                    radarTab.setTextColor(Color.WHITE);
                    radarTab.setBackgroundColor(Color.TRANSPARENT);
                    mineCraftTab.setTextColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_yellow));
                    mineCraftTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_bg));
                    recordScreenTab.setTextColor(Color.WHITE);
                    recordScreenTab.setBackgroundColor(Color.TRANSPARENT);
                    resourceMapTab.setTextColor(Color.WHITE);
                    resourceMapTab.setBackgroundColor(Color.TRANSPARENT);
                    crosshairTab.setTextColor(Color.WHITE);
                    crosshairTab.setBackgroundColor(Color.TRANSPARENT);
                    soundTipTab.setTextColor(Color.WHITE);
                    soundTipTab.setBackgroundColor(Color.TRANSPARENT);
                    highlightTab.setTextColor(Color.WHITE);
                    highlightTab.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            }
            case 5: {
                if (crosshairParentView.getVisibility() == INVISIBLE) {
                    radarParentView.setVisibility(INVISIBLE);
                    recordScreenParentView.setVisibility(INVISIBLE);
                    resourceMapParentView.setVisibility(INVISIBLE);
                    craftParentView.setVisibility(INVISIBLE);
                    soundTipsParentView.setVisibility(INVISIBLE);
                    crosshairParentView.setVisibility(VISIBLE);
                    highlightParentView.setVisibility(INVISIBLE);

                    radarTab.setTextColor(Color.WHITE);
                    radarTab.setBackgroundColor(Color.TRANSPARENT);
                    recordScreenTab.setTextColor(Color.WHITE);
                    recordScreenTab.setBackgroundColor(Color.TRANSPARENT);
                    mineCraftTab.setTextColor(Color.WHITE);
                    mineCraftTab.setBackgroundColor(Color.TRANSPARENT);
                    resourceMapTab.setTextColor(Color.WHITE);
                    resourceMapTab.setBackgroundColor(Color.TRANSPARENT);
                    soundTipTab.setTextColor(Color.WHITE);
                    soundTipTab.setBackgroundColor(Color.TRANSPARENT);
                    crosshairTab.setTextColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_yellow));
                    crosshairTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_bg));
                    highlightTab.setTextColor(Color.WHITE);
                    highlightTab.setBackgroundColor(Color.TRANSPARENT);

                    // The show event is sent on every switch to this tab, with the current switch
                    // state and the skin, color and size indexes.
                    final HashMap<String, String> map = new HashMap<>();
                    if (showCrosshair) map.put("situation", "open");
                    else map.put("situation", "close");
                    map.put("corsshair", crosshairSkin + "");
                    map.put("color", crosshairColor + "");
                    map.put("size", crosshairSize + "");
                    EventReporter.reportWithParams("main_features_pubg_corsshair_show", map);
                }
                break;
            }
            case 6: {
                if (soundTipsParentView.getVisibility() == INVISIBLE) {
                    HashMap<String,String> map = new HashMap<>();
                    // The click event is sent regardless of showAnalytics; the only caller in this
                    // class passes true.
                    map.put("pkg",FloatingWindow.getCurrentOverlay().getGamePackageName());
                    map.put("pkgVer",AppInfoUtils.getVersion(getContext()));
                    EventReporter.reportWithParams("main_feature_soundtip_tab_click", map);

                    soundTipsParentView.setVisibility(VISIBLE);
                    radarParentView.setVisibility(INVISIBLE);
                    recordScreenParentView.setVisibility(INVISIBLE);
                    resourceMapParentView.setVisibility(INVISIBLE);
                    craftParentView.setVisibility(INVISIBLE);
                    crosshairParentView.setVisibility(INVISIBLE);
                    highlightParentView.setVisibility(INVISIBLE);

                    soundTipTab.setTextColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_yellow));
                    soundTipTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_bg));
                    radarTab.setTextColor(Color.WHITE);
                    radarTab.setBackgroundColor(Color.TRANSPARENT);
                    recordScreenTab.setTextColor(Color.WHITE);
                    recordScreenTab.setBackgroundColor(Color.TRANSPARENT);
                    mineCraftTab.setTextColor(Color.WHITE);
                    mineCraftTab.setBackgroundColor(Color.TRANSPARENT);
                    resourceMapTab.setTextColor(Color.WHITE);
                    resourceMapTab.setBackgroundColor(Color.TRANSPARENT);
                    crosshairTab.setTextColor(Color.WHITE);
                    crosshairTab.setBackgroundColor(Color.TRANSPARENT);
                    highlightTab.setTextColor(Color.WHITE);
                    highlightTab.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            }
            case 7: {
                // The highlight tab reports only a show event with its current open or close
                // state.
                if (highlightParentView.getVisibility() == INVISIBLE) {
                    radarParentView.setVisibility(INVISIBLE);
                    recordScreenParentView.setVisibility(INVISIBLE);
                    resourceMapParentView.setVisibility(INVISIBLE);
                    craftParentView.setVisibility(INVISIBLE);
                    soundTipsParentView.setVisibility(INVISIBLE);
                    crosshairParentView.setVisibility(INVISIBLE);
                    highlightParentView.setVisibility(VISIBLE);

                    radarTab.setTextColor(Color.WHITE);
                    radarTab.setBackgroundColor(Color.TRANSPARENT);
                    recordScreenTab.setTextColor(Color.WHITE);
                    recordScreenTab.setBackgroundColor(Color.TRANSPARENT);
                    mineCraftTab.setTextColor(Color.WHITE);
                    mineCraftTab.setBackgroundColor(Color.TRANSPARENT);
                    resourceMapTab.setTextColor(Color.WHITE);
                    resourceMapTab.setBackgroundColor(Color.TRANSPARENT);
                    soundTipTab.setTextColor(Color.WHITE);
                    soundTipTab.setBackgroundColor(Color.TRANSPARENT);
                    crosshairTab.setTextColor(Color.WHITE);
                    crosshairTab.setBackgroundColor(Color.TRANSPARENT);
                    highlightTab.setTextColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_yellow));
                    highlightTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fw_setting_text_bg));

                    final HashMap<String, String> map = new HashMap<>();
                    if (showHighlight) map.put("situation", "open");
                    else map.put("situation", "close");
                    EventReporter.reportWithParams("main_features_pubg_highlight_show", map);
                }
                break;
            }
        }
    }

    /**
     * Returns the WindowManager parameters built in init in place of any parameters assigned by a
     * parent; returns null before init.
     */
    @Override
    public WindowManager.LayoutParams getLayoutParams()
    {
        return windowLayoutParams;
    }

    /**
     * Checks the button for a stored skin from 1 to 6; any other value checks nothing. It is
     * called from init before the listener exists, so no save or event follows.
     */
    private void selectCrosshairSkin(int skinIndex)
    {
        switch (skinIndex)
        {
            case 1:
            {
                crosshairSkinRadioGroup.check(R.id.crosshair_skin_radio_btn1);
                break;
            }
            case 2:
            {
                crosshairSkinRadioGroup.check(R.id.crosshair_skin_radio_btn2);
                break;
            }
            case 3:
            {
                crosshairSkinRadioGroup.check(R.id.crosshair_skin_radio_btn3);
                break;
            }
            case 4:
            {
                crosshairSkinRadioGroup.check(R.id.crosshair_skin_radio_btn4);
                break;
            }
            case 5:
            {
                crosshairSkinRadioGroup.check(R.id.crosshair_skin_radio_btn5);
                break;
            }
            case 6:
            {
                crosshairSkinRadioGroup.check(R.id.crosshair_skin_radio_btn6);
                break;
            }
        }
    }

    /**
     * Checks the button for a stored color from 1 to 6; other values leave the group unchecked.
     * Like the skin, it runs before the listener is attached.
     */
    private void selectCrosshairColor(int colorIndex)
    {
        switch (colorIndex)
        {
            case 1:
            {
                crosshairColorRadioGroup.check(R.id.crosshair_color_radio_btn1);
                break;
            }
            case 2:
            {
                crosshairColorRadioGroup.check(R.id.crosshair_color_radio_btn2);
                break;
            }
            case 3:
            {
                crosshairColorRadioGroup.check(R.id.crosshair_color_radio_btn3);
                break;
            }
            case 4:
            {
                crosshairColorRadioGroup.check(R.id.crosshair_color_radio_btn4);
                break;
            }
            case 5:
            {
                crosshairColorRadioGroup.check(R.id.crosshair_color_radio_btn5);
                break;
            }
            case 6:
            {
                crosshairColorRadioGroup.check(R.id.crosshair_color_radio_btn6);
                break;
            }
        }
    }

    /**
     * Checks medium for 1 and big for 2; any other stored size leaves both unchecked.
     */
    private void selectCrosshairSize(int sizeIndex)
    {
        switch (sizeIndex)
        {
            case 1:
            {
                crosshairSizeRadioGroup.check(R.id.crosshair_size_radio_medium);
                break;
            }
            case 2:
            {
                crosshairSizeRadioGroup.check(R.id.crosshair_size_radio_big);
                break;
            }
        }
    }

    /**
     * Replaces any earlier listener, and null stops notifications. It can be set before or after
     * init, because the change handlers read the field when they run.
     */
    public void setCrosshairListener(CrosshairListener listener)
    {
        crosshairListener = listener;
    }

    /**
     * Callback with no arguments, fired after a crosshair setting has been saved. It carries no
     * values, so the new state must come from somewhere other than the call itself.
     */
    public interface CrosshairListener
    {
        void onCrosshairChanged();
    }
}
