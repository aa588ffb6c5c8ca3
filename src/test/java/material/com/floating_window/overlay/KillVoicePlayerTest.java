/*
 * Robolectric tests of KillVoicePlayer's voice queue. setUp empties the save_voices table, sets
 * the gid to "g7", sets a 1500 ms cloud kill window and builds three voice entities: ids 1 and 2
 * of type 0 with sorts 1 and 2, and id 3 of type 1 with sort 2. Each test inserts those entities,
 * calls playKillVoice and compares the voice_broadcast reports gathered by broadcasts(). tearDown
 * releases the player and sets the window back to 0.
 */
package material.com.floating_window.overlay;

import android.os.Looper;

import com.dornezo.config.ConfigStore;
import com.garsario.data.base.AppDatabase;
import com.garsario.data.cloud.CloudSwitch;
import com.garsario.data.entity.VoiceInfoEntity;
import com.garsario.data.manager.SaveGameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import material.com.top.AppRun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KillVoicePlayerTest {
    /**
     * Kept in insertion order; tests index into it and may remove an entry before inserting the
     * list.
     */
    private final List<VoiceInfoEntity> voices = new ArrayList<>();

    // a voice of the given type and sort, its file present or not; each clip plays 1 s
    private void voice(int id, int type, int sort, boolean present) throws Exception {
        // Each voice gets its own "v<id>.mp3" in the files dir; an absent file is deleted so that
        // an earlier run cannot leave it behind.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v" + id + ".mp3");
        if (present) {
            file.createNewFile();
        } else {
            file.delete();
        }
        // Media info is registered even for an absent file, so only the missing file, not the
        // shadow player, can make that clip fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VoiceInfoEntity entity = new VoiceInfoEntity();
        entity.id = id;
        entity.type = type;
        entity.sort = sort;
        entity.local_url = file.getPath();
        voices.add(entity);
    }

    @Before
    public void setUp() throws Exception {
        AppDatabase.getInstance().getWritableDatabase().delete("save_voices", null, null);
        SaveGameManager.getInstance().settings.put("bf_gid", "g7");
        ConfigStore.putLong("cloud_kill_window", 1500);
        // refresh is called after the config write so CloudSwitch picks up the 1500 ms window.
        CloudSwitch.getInstance().refresh();
        voice(1, 0, 1, true);
        voice(2, 0, 2, true);
        voice(3, 1, 2, true);
    }

    @After
    public void tearDown() {
        KillVoicePlayer.release();
        ConfigStore.putLong("cloud_kill_window", 0);
        CloudSwitch.getInstance().refresh();
    }

    private List<String> broadcasts() {
        // 11 s of looper time lets every queued 1 s clip play through before the reports are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        List<String> list = new ArrayList<>();
        for (String event : AppRun.reports()) {
            // the params after any A/B tag
            if (event.startsWith("voice_broadcast")) list.add(event.substring(event.indexOf("gid=")));
        }
        return list;
    }

    /**
     * Expected order: kill 1 plays single voice 1; kills 2 and 3 both play voice 3 with
     * kill_num=2; kill 4 plays single voice 2.
     */
    @Test
    public void killsPlayInOrderAsSingleThenStreak() throws Exception {
        AppDatabase.getInstance().voiceInfoDao().insertVoices(voices);
        KillVoicePlayer player = KillVoicePlayer.getInstance(RuntimeEnvironment.getApplication());
        player.playKillVoice(1);
        // within the kill window: a streak, sort 2, then capped at the even-voice count + 1 (2)
        player.playKillVoice(2);
        player.playKillVoice(3);
        broadcasts();
        // The gap is real sleep rather than looper idling, so the 1.5 s window must pass on the
        // wall clock; 1600 ms clears it.
        Thread.sleep(1600);
        // past the window (1.5 s here): a single kill, above the single voices the last one
        player.playKillVoice(4);
        assertEquals(Arrays.asList(
                "gid=g7, id=1, kill_num=1, type=Single_kill}",
                "gid=g7, id=3, kill_num=2, type=Even_kill}",
                "gid=g7, id=3, kill_num=2, type=Even_kill}",
                "gid=g7, id=2, kill_num=2, type=Single_kill}"), broadcasts());
    }

    @Test
    public void missingFileIsSkippedAndTheQueueGoesOn() throws Exception {
        // Voice 1 is replaced by one whose file is absent; voice() appends it, so the list order
        // becomes 2, 3, 1.
        voices.remove(0);
        voice(1, 0, 1, false);
        AppDatabase.getInstance().voiceInfoDao().insertVoices(voices);
        KillVoicePlayer player = KillVoicePlayer.getInstance(RuntimeEnvironment.getApplication());
        player.playKillVoice(1);
        player.playKillVoice(5);
        // The clip for kill 1 is skipped without a broadcast, and the streak clip for kill 5 still
        // plays.
        assertEquals(Arrays.asList("gid=g7, id=3, kill_num=2, type=Even_kill}"), broadcasts());
    }

    @Test
    public void unreadableFileIsSkippedAndTheQueueGoesOn() throws Exception {
        AppDatabase.getInstance().voiceInfoDao().insertVoices(voices);
        // Index 1 is voice 2; its data source throws an IOException when set, so that clip is
        // skipped.
        ShadowMediaPlayer.addException(DataSource.toDataSource(voices.get(1).local_url), new IOException("unreadable"));
        KillVoicePlayer player = KillVoicePlayer.getInstance(RuntimeEnvironment.getApplication());
        player.playKillVoice(2);
        player.playKillVoice(5);
        assertEquals(Arrays.asList("gid=g7, id=3, kill_num=2, type=Even_kill}"), broadcasts());
    }

    @Test
    public void releaseStopsThePlayingClip() throws Exception {
        AppDatabase.getInstance().voiceInfoDao().insertVoices(voices);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        KillVoicePlayer.getInstance(RuntimeEnvironment.getApplication()).playKillVoice(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Released 500 ms into a 1 s clip, before it could end on its own.
        KillVoicePlayer.release();
        // the clip's 1 s would end here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // END is the shadow's state after release, so the clip's player was released rather than
        // left to finish.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
