/*
 * Sends analytics events for the floating window. Most static methods gather parameters into a map
 * of strings, and every method ends by handing its data to ReportManager.onEvent under a fixed
 * event name. Three of them also pass the same map to GameEventReport, together with a package and
 * a pattern holding a %s slot. The class keeps no state of its own. Values come from the caller,
 * from preferences, from FloatingApp's current package and from SaveGameManager, whose settings
 * entry "bf_gid" fills the gid field. Where FloatingApp.getInstance() is checked for null, a null
 * instance drops only the pkg field and the GameEventReport call, and the event is still sent.
 */
package material.com.floating_window.analytics;

import android.text.TextUtils;

import com.garsario.data.entity.SupplyGroupEntity;
import com.garsario.data.manager.SaveGameManager;
import com.dornezo.report.GameEventReport;
import com.dornezo.report.ReportManager;

import java.util.HashMap;

import material.com.base.app.BaseApplication;
import material.com.floating_window.FloatingApp;
import material.com.floating_window.prefs.PreferenceHelper;

public class FloatingWindowReporter {
    /**
     * status is "1" while the red-dot preference for this package is still true, which is its
     * default when unset, and "2" once it is false.
     */
    public static void reportLobbyBallClick(String pkg) {
        HashMap hashMap = new HashMap();
        hashMap.put("pkg", pkg);
        hashMap.put("status", PreferenceHelper.getBoolean(BaseApplication.getAppContext(), "fw_red_dot_" + pkg, true) ? "1" : "2");
        // The key ends in the Configuration orientation value, so portrait and landscape keep
        // separate saved positions.
        String location = PreferenceHelper.getString(BaseApplication.getAppContext(), "location_fornite_new_" + BaseApplication.getAppContext().getResources().getConfiguration().orientation, "");
        // An empty value, or one with no underscore, falls back to "left". Otherwise the number
        // before the first underscore decides: "0_350" gives left, and "1_350" or any other
        // non-zero number gives right.
        if (TextUtils.isEmpty(location) || !location.contains("_")) {
            hashMap.put("position", "left");
        } else {
            hashMap.put("position", Integer.parseInt(location.split("_")[0]) == 0 ? "left" : "right");
        }
        ReportManager.onEvent("main_lobby_floating_ball_click", hashMap);
        // Both reporters receive the same map, so the pkg, status and position fields match in the
        // two events.
        GameEventReport.onEvent(pkg, "main_%s_lobby_floating_ball_click", hashMap);
    }

    public static void reportGuideDialogShow() {
        HashMap<String, String> hashMap = new HashMap<>();
        // pkg comes from FloatingApp's current package rather than from a parameter.
        hashMap.put("pkg", FloatingApp.getInstance().getCurrentPackage());
        ReportManager.onEvent("main_lobby_floating_ball_guide_dia_show", hashMap);
    }

    public static void reportBallBug() {
        // Sends the event with an empty string in place of a parameter map.
        ReportManager.onEvent("main_floating_ball_bug", "");
    }

    public static void reportGuide1Show(String pkg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        ReportManager.onEvent("main_ingame_guide1_show", hashMap);
    }

    public static void reportIntroPanelClose(String pkg, long startTime) {
        HashMap hashMap = new HashMap();
        hashMap.put("pkg", pkg);
        // cid and trigger are fixed at "-1" and "1" for every close reported here.
        hashMap.put("cid", "-1");
        hashMap.put("trigger", "1");
        // duration is the elapsed milliseconds since startTime, so startTime must come from
        // System.currentTimeMillis(). For example, a start of 1000 and a current time of 4500
        // gives "3500".
        hashMap.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        ReportManager.onEvent("main_lobby_introd_panel_close", hashMap);
    }

    public static void reportGuide3MapShow(String pkg) {
        // Uses the key/value overload of onEvent, sending pkg as the single parameter.
        ReportManager.onEvent("main_ingame_guide3map_show", "pkg", pkg);
    }

    public static void reportGuide2Show(String pkg) {
        ReportManager.onEvent("main_ingame_guide2_show", "pkg", pkg);
    }

    public static void reportCoteShow(String pkg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        ReportManager.onEvent("main_features_cote_show", hashMap);
    }

    public static void reportRecordEndNoteClick(String pkg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        ReportManager.onEvent("main_features_recordend_note_click", hashMap);
    }

    public static void reportScreenshotNoteClick(String pkg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        ReportManager.onEvent("main_features_screenshot_note_click", hashMap);
    }

    public static void reportScreenshotPreviewShow(String pkg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        ReportManager.onEvent("main_screenshot_preview_show", hashMap);
    }

    public static void reportVideoPreviewClose(String pkg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        ReportManager.onEvent("main_video_preview_close", hashMap);
    }

    /**
     * type is "random" when isRandom is true and "music" otherwise. musicid is sent as decimal
     * text whatever the type, so 42 becomes "42".
     */
    public static void reportVideoPreviewMusicClick(String pkg, boolean isRandom, int musicId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        if (isRandom) {
            hashMap.put("type", "random");
        } else {
            hashMap.put("type", "music");
        }
        hashMap.put("musicid", String.valueOf(musicId));
        ReportManager.onEvent("main_video_preview_click_music", hashMap);
    }

    /**
     * Adds result "success" or "fail" on top of the same type and musicid fields used for the
     * music click.
     */
    public static void reportVideoPreviewSave(String pkg, boolean isRandom, int musicId, boolean success) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        if (isRandom) {
            hashMap.put("type", "random");
        } else {
            hashMap.put("type", "music");
        }
        hashMap.put("musicid", String.valueOf(musicId));
        if (success) {
            hashMap.put("result", "success");
        } else {
            hashMap.put("result", "fail");
        }
        ReportManager.onEvent("main_video_preview_click_save", hashMap);
    }

    /**
     * Same field layout as reportVideoPreviewSave, but sent under the share event name.
     */
    public static void reportVideoPreviewShare(String pkg, boolean isRandom, int musicId, boolean success) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        if (isRandom) {
            hashMap.put("type", "random");
        } else {
            hashMap.put("type", "music");
        }
        hashMap.put("musicid", String.valueOf(musicId));
        if (success) {
            hashMap.put("result", "success");
        } else {
            hashMap.put("result", "fail");
        }
        ReportManager.onEvent("main_video_preview_click_share", hashMap);
    }

    public static void reportScreenshotPreviewBack(String pkg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        ReportManager.onEvent("main_screenshot_preview_click_back", hashMap);
    }

    public static void reportScreenshotShareClick(String pkg, String platform) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        hashMap.put("platform", platform);
        ReportManager.onEvent("main_features_screenshot_share_click", hashMap);
    }

    public static void reportVideoPreviewShow(String pkg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        ReportManager.onEvent("main_video_preview_show", hashMap);
    }

    /**
     * Uses the same event name as reportVideoPreviewShow and adds type and musicid. Both calls
     * therefore land on one event and differ only in whether those two fields are present.
     */
    public static void reportVideoPreviewShowWithMusic(String pkg, boolean isRandom, int musicId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        if (isRandom) {
            hashMap.put("type", "random");
        } else {
            hashMap.put("type", "music");
        }
        hashMap.put("musicid", String.valueOf(musicId));
        ReportManager.onEvent("main_video_preview_show", hashMap);
    }

    public static void reportRecordBallView(String pkg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", pkg);
        ReportManager.onEvent("main_features_recordball_view", hashMap);
    }

    /**
     * click_action encodes the tap. clickType 1 gives "3" regardless of enabled; any other
     * clickType gives "1" when enabled and "2" when not, so clickType 0 with enabled false gives
     * "2".
     */
    public static void reportMapPanelClick(String clickName, int clickType, boolean enabled, String mapName) {
        HashMap hashMap = new HashMap();
        if (FloatingApp.getInstance() != null) {
            hashMap.put("pkg", FloatingApp.getInstance().getCurrentPackage());
        }
        hashMap.put("click_name", clickName);
        if (clickType == 1) {
            hashMap.put("click_action", "3");
        } else if (enabled) {
            hashMap.put("click_action", "1");
        } else {
            hashMap.put("click_action", "2");
        }
        hashMap.put("map", mapName);
        hashMap.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
        ReportManager.onEvent("main_resource_map_panel_click", hashMap);
        if (FloatingApp.getInstance() != null) {
            GameEventReport.onEvent(FloatingApp.getInstance().getCurrentPackage(), "main_%s_resource_map_panel_click", hashMap);
        }
    }

    /**
     * group_status is chosen in priority order. A locked group (locked == 1) is "3". The group
     * whose id equals groupId follows checked, giving "1" or "2". Any other group is "1" if its id
     * occurs in groupIds and "2" if not.
     */
    public static void reportMapGroupChange(SupplyGroupEntity supplyGroupEntity, boolean checked, String uid, String groupId, String groupIds) {
        HashMap hashMap = new HashMap();
        if (FloatingApp.getInstance() != null) {
            hashMap.put("pkg", FloatingApp.getInstance().getCurrentPackage());
        }
        // map carries the entity's getPkg() value, not a name passed in by the caller.
        hashMap.put("map", supplyGroupEntity.getPkg());
        hashMap.put("name", supplyGroupEntity.getName());
        if (supplyGroupEntity.locked == 1) {
            hashMap.put("group_status", "3");
        } else if (supplyGroupEntity.id.equals(groupId)) {
            if (checked) {
                hashMap.put("group_status", "1");
            } else {
                hashMap.put("group_status", "2");
            }
        } else if (groupIds.contains(supplyGroupEntity.id)) {
            hashMap.put("group_status", "1");
        } else {
            hashMap.put("group_status", "2");
        }
        hashMap.put("uid", uid);
        hashMap.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
        ReportManager.onEvent("main_resource_map_group_change", hashMap);
    }

    public static void reportMapShareShow(String mapName, String name) {
        HashMap hashMap = new HashMap();
        if (FloatingApp.getInstance() != null) {
            hashMap.put("pkg", FloatingApp.getInstance().getCurrentPackage());
        }
        hashMap.put("map", mapName);
        hashMap.put("name", name);
        hashMap.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
        ReportManager.onEvent("main_resource_map_share_show", hashMap);
        if (FloatingApp.getInstance() != null) {
            GameEventReport.onEvent(FloatingApp.getInstance().getCurrentPackage(), "main_%s_resource_map_share_show", hashMap);
        }
    }

    /**
     * pw and ph take SaveGameManager's getStatus() and getPosition() values, and px and py take
     * the given coordinates. Each is turned into text by string concatenation.
     */
    public static void reportBallPosition(int x, int y, int state) {
        HashMap hashMap = new HashMap();
        if (FloatingApp.getInstance() != null) {
            hashMap.put("pkg", FloatingApp.getInstance().getCurrentPackage());
        }
        hashMap.put("pw", "" + SaveGameManager.getInstance().getStatus());
        hashMap.put("ph", "" + SaveGameManager.getInstance().getPosition());
        hashMap.put("px", "" + x);
        hashMap.put("py", "" + y);
        // state 0 is reported as status "3", and any other state as "1".
        if (state == 0) {
            hashMap.put("status", "3");
        } else {
            hashMap.put("status", "1");
        }
        ReportManager.onEvent("main_floating_ball_pos", hashMap);
    }

    public static void reportRecordBallDrag() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkg", FloatingApp.getInstance().getCurrentPackage());
        ReportManager.onEvent("main_features_recordball_drag", hashMap);
    }
}
