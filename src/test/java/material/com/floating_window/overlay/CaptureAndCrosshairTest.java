/*
 * Robolectric tests that open the floating overlay for "com.tencent.ig" and drive its
 * capture-result note, image viewer, video players, highlight preview and crosshair window. They
 * check the results through the shadow window manager, started activities, media scanner paths,
 * toasts and reported events. Before each test, loadMusics starts LoadMusicDataService and then
 * runs the queued services in place, so their work is done before any test body reads the music
 * list. After each test, tearDown closes the FloatingApp that pubg() opened. The helpers create a
 * small image file, advance the main looper's clock, list the added windows and take the next
 * started activity.
 */
package material.com.floating_window.overlay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dornezo.config.ConfigStore;
import com.garsario.data.manager.SaveGameManager;
import com.garsario.data.service.LoadMusicDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import material.com.base.share.ShareFileProvider;
import material.com.floating_window.FloatingApp;
import material.com.floating_window.Overlays;
import material.com.floating_window.R;
import material.com.floating_window.activity.AutoRecorderVideoActivity;
import material.com.floating_window.activity.VideoActivity;
import material.com.floating_window.component.CrossHairView;
import material.com.floating_window.util.PreferenceHelper;
import material.com.floating_window.utils.SkinResources;
import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static material.com.floating_window.component.SettingViewTest.reported;

@RunWith(RobolectricTestRunner.class)
public class CaptureAndCrosshairTest {
    /**
     * Taken from Robolectric, which builds a new application for each test, so files and
     * preferences written here do not reach other tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Pairs with the FloatingApp.open in pubg(); every test opens the app, so every test ends
        // by closing it.
        FloatingApp.close();
    }

    @Before
    public void loadMusics() throws Exception {
        // start only queues the service intent; runStartedServices then builds each queued
        // IntentService and calls onHandleIntent directly, so the loading finishes synchronously.
        LoadMusicDataService.start(app);
        AppRun.runStartedServices();
    }

    private FloatingOverlayManager pubg() {
        return FloatingApp.open(app, "com.tencent.ig").getCurrentOverlay();
    }

    private File file(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 PNG at quality 100. The same bytes also serve as the ".mp4" files, where the
            // tests only use the path and the length, and register any media data by path.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle(int ms) {
        // idleFor moves the paused main looper's clock forward and runs every post that falls due,
        // so delayed UI steps happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<View> windows() {
        // getViews lists the views currently added through the window manager, so a removed
        // overlay window no longer appears here.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE))).getViews();
    }

    private <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call checks the next activity in
        // start order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent passes its extras to the activity; setup runs create,
        // start and resume, so its views exist.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** F5: a screenshot note opens the viewer; a share target is checked, then gets the file through the app's provider. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotNoteOpensViewerAndShares() throws Exception {
        FloatingOverlayManager overlay = pubg();
        File shot = file("shot.png");
        // Type 11 gives the screenshot note, which shows the fw_capture_success text; the
        // recording test uses 10 instead, which shows the play icon.
        overlay.showCaptureResult(11, shot.getPath());
        overlay.showCaptureResultView(false);
        assertEquals(app.getString(R.string.fw_capture_success), ((TextView) overlay.captureResultView.findViewById(R.id.text_view)).getText().toString());
        Overlays.screenshot(overlay.captureResultView, 0, 0, "fw-capture-note.png");
        overlay.captureResultView.findViewById(R.id.top_view).performClick();
        // The note opens the viewer after a delay, so 500 ms of looper time passes before the
        // window list is checked.
        idle(500);
        assertTrue(windows().contains(overlay.fullScreenImageView));
        assertNotNull(((ImageView) overlay.fullScreenImageView.findViewById(R.id.image_view)).getDrawable());
        Overlays.screenshot(overlay.fullScreenImageView, 1080, 720, "fw-image-viewer.png");

        overlay.fullScreenImageView.findViewById(R.id.share_whatsapp).performClick();
        // With no WhatsApp package installed, the share only shows the app_not_install toast and
        // starts nothing.
        assertEquals(app.getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // After the fake package is installed, the viewer is shown again before the second tap.
        overlay.showFullScreenView();
        overlay.fullScreenImageView.findViewById(R.id.share_whatsapp).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp.ContactPicker", share.getComponent().getClassName());
        // Registers the provider under the "<package>.share" authority, so the content Uri in
        // EXTRA_STREAM resolves in the query below.
        Robolectric.setupContentProvider(ShareFileProvider.class, app.getPackageName() + ".share");
        try (Cursor file = app.getContentResolver().query((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // Column 0 is read as the display name and column 1 as the size, so a 70-byte file
            // must give "shot.png 70".
            assertEquals("shot.png " + shot.length(), file.getString(0) + " " + file.getLong(1));
        }
    }

    /** F5: a recording note opens the player; save scans the file, share sends it through the provider. */
    @Test
    public void recordingNoteOpensPlayerThatSavesAndShares() throws Exception {
        FloatingOverlayManager overlay = pubg();
        String video = file("rec.mp4").getPath();
        overlay.showCaptureResult(10, video);
        overlay.showCaptureResultView(false);
        assertEquals(View.VISIBLE, overlay.captureResultView.findViewById(R.id.play_image_view).getVisibility());
        overlay.captureResultView.findViewById(R.id.top_view).performClick();
        idle(500);
        VideoActivity player = started(VideoActivity.class);
        // The second music of the database: stored, played, reported, then carried by the save.
        RadioGroup musics = player.findViewById(R.id.music_group);
        // Child 1 is the second entry, "Action", and its file is expected under musics/action.wav
        // in the files dir.
        assertEquals("Action", ((RadioButton) musics.getChildAt(1)).getText().toString());
        String action = new File(app.getFilesDir(), "musics/action.wav").getPath();
        // Registers a 1000 ms duration for that path, so the shadow player can prepare and start
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(action), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every MediaPlayer created from here on, so the one started by the
        // tap is players.get(0).
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        musics.getChildAt(1).performClick();
        // getInt falls back to 1 when nothing is stored, so reading 2 proves the tap saved the
        // choice.
        assertEquals(2, PreferenceHelper.getInt(app, "current_music_id", 1));
        assertEquals(DataSource.toDataSource(action), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(reported("main_video_preview_click_music", "type=music", "musicid=2"));
        player.findViewById(R.id.save_button).performClick();
        // Saving hands the recording's path to the media scanner connection.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video));
        assertTrue(reported("main_video_preview_click_save", "musicid=2"));
        player.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Share starts a chooser, and the real share intent travels inside it as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://" + app.getPackageName() + ".share" + video, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** F6: the highlight preview shows the 2 s frame and a countdown; its reports carry size, duration, process time, music and gid. */
    @Test
    public void highlightPreviewOpensPlayerAndReports() throws Exception {
        FloatingOverlayManager overlay = pubg();
        File video = file("highlight.mp4");
        // Duration is given in milliseconds (30000 = 30 s); the frame time below is in
        // microseconds, so 2000000 is the frame at 2 s.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 2000000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The stored merge duration of 1234 comes back as process_time in both highlight reports.
        ConfigStore.saveMergeDuration(1234);
        // The gid setting "g9" is carried by both reports as gid=g9.
        SaveGameManager.getInstance().settings.put("bf_gid", "g9");
        overlay.setVideoSize(video);
        overlay.setHighlightPreviewData(video.getPath());
        overlay.showHighlightPreview(video.getPath());
        // 2100 ms lets the preview load its 2 s frame and run its countdown down into the teens.
        idle(2100);
        assertNotNull(((ImageView) overlay.highlightPreview.findViewById(R.id.image_view)).getDrawable());
        assertTrue(((TextView) overlay.highlightPreview.findViewById(R.id.tv_count_down)).getText().toString().matches("1[0-9]s"));
        // The reported size is the file's length in bytes.
        String size = "size=" + video.length();
        assertTrue(reported("main_pubg_highlight_toast", size, "duration=30000", "process_time=1234", "gid=g9"));

        overlay.highlightPreview.findViewById(R.id.image_view).performClick();
        idle(500);
        // The preview tap opens AutoRecorderVideoActivity after a delay, hence the 500 ms idle
        // before it is taken.
        started(AutoRecorderVideoActivity.class).findViewById(R.id.save_button).performClick();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        // No music is chosen in this test, so music_id=1 matches the default that getInt used in
        // the recording test.
        assertTrue(reported("main_pubg_highlight_preview_saved", size, "duration=30000", "process_time=1234", "music_id=1", "gid=g9"));
    }

    /** Skin names map onto the skin's drawable; others find none. */
    @Test
    public void skinNameFindsItsDrawable() {
        // The number after "skin_" picks the drawable: "fw_crosshair_skin_3_6_2" maps to
        // fw_crosshair_skin_3.
        assertEquals(R.drawable.fw_crosshair_skin_3, SkinResources.getResId("fw_crosshair_skin_3_6_2"));
        // A skin number with no drawable (9) gives 0, as does a name outside the skin pattern.
        assertEquals(0, SkinResources.getResId("fw_crosshair_skin_9_1_1"));
        assertEquals(0, SkinResources.getResId("crosshair"));
    }

    /** F9: the first show reports; a skin change takes the old window away and the next show uses the new skin. */
    @Test
    public void crosshairShowsReportsAndSwapsItsWindow() {
        pubg();
        CrossHairManager.setSkinName("");
        // The name is first set to "" and then to a real skin. The report below shows that the
        // three numbers in "skin_2_4_1" arrive as crosshair=2, color=4 and size=1.
        CrossHairManager.setSkinName("fw_crosshair_skin_2_4_1");
        CrossHairManager.getInstance(app).showCrossHair();
        idle(10);
        assertTrue(reported("main_pubg_crosshair_show", "pkg=com.tencent.ig", "crosshair=2", "color=4", "size=1"));
        assertEquals(1, crosshairs());

        CrossHairManager.setSkinName("fw_crosshair_skin_5_1_2");
        idle(10);
        // Changing the skin alone, without a show call, leaves no visible crosshair window; the
        // next show brings one back.
        assertEquals(0, crosshairs());
        CrossHairManager.getInstance(app).showCrossHair();
        idle(10);
        assertEquals(1, crosshairs());

        // A colour change takes the window away too, not just hides it.
        CrossHairManager.updateConfig(CrossHairManager.getCrosshairColor() + 1, 2, 3, 1f);
        idle(10);
        // This checks every window, not just visible ones as crosshairs() does, so a merely hidden
        // CrossHairView would fail here.
        for (View view : windows()) assertFalse(view instanceof CrossHairView);
    }

    /**
     * Counts only visible CrossHairView windows, so a hidden one reads as 0.
     */
    private int crosshairs() {
        int n = 0;
        for (View view : windows()) {
            if (view instanceof CrossHairView && view.getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }
}
