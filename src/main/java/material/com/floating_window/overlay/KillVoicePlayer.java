package material.com.floating_window.overlay;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.garsario.data.config.CloudSwitch;
import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.VoiceInfoEntity;
import com.garsario.data.manager.SaveGameManager;
import com.dornezo.report.ReportManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import material.com.base.utils.Logger;
import material.com.floating_window.FloatingApp;
import material.com.floating_window.utils.AudioQueue;

/**
 * This class is about playing audio.
 */

public class KillVoicePlayer {

    /**
     * Tag used for every log line from this player.
     */
    private String tag = KillVoicePlayer.class.getSimpleName();

    // singleton instance
    private static KillVoicePlayer instance;

    // audio queue
    private static AudioQueue audioQueue;

    // media player
    private static MediaPlayer mediaPlayer;

    // the time of last kill
    private static long lastKillTime;

    // the context
    private Context context;

    // a flag indicating whether a consecutive kill streak is in progress
    private static boolean hasPlayedBefore;

    // single kill
    private int singleKillType = 0;

    // even kill
    private int evenKillType = 1;

    /**
     * Position within the current streak. The first streak kill sets it to 2, each further one
     * adds 1, and it is capped at the even-kill voice count.
     */
    private static int consecutiveKillCount;

    /**
     * private class constructor
     *
     * @param context context
     */
    private KillVoicePlayer(Context context) {
        this.context = context;

        // Static fields are set from the instance constructor, so a new instance after release()
        // gets a fresh player and queue.
        mediaPlayer = new MediaPlayer();

        audioQueue = new AudioQueue();
    }

    /**
     * get the singleton instance
     *
     * @param context context
     * @return the single instance
     */
    public static KillVoicePlayer getInstance(Context context) {
        // The first caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (KillVoicePlayer.class) {
                if (instance == null) {
                    instance = new KillVoicePlayer(context);
                }
            }
        }

        return instance;
    }

    /**
     * Insert audio to queue if it is necessary and then play it.
     *
     * @param killNum kill number
     */
    public void playKillVoice(int killNum) {
        // if min kill
        if (killNum <= 0) {
            // Non-positive counts return before selectVoice, so the streak state and last kill
            // time stay untouched.
            return;
        }

        // get the audio entity
        VoiceInfoEntity entity = selectVoice(killNum);

        // add to audio queue
        if (entity == null || TextUtils.isEmpty(entity.getLocal_url())) {
            // A kill with no matching voice or local path is dropped, not queued.
            Logger.log(tag, "audio file is non-existent, current kill num is: " + killNum);

            return;
        } else {
            // Queued first; playNext starts it only when the player is idle, otherwise the
            // completion listener reaches it.
            audioQueue.enqueue(entity);
        }

        // play audio
        playNext();
    }

    /**
     * release source
     */
    public static void release() {
        // Clears the static streak state as well, so the next kill after a restart is judged as a
        // single kill.
        if (instance != null)
            instance = null;

        if (audioQueue != null)
            audioQueue.clear();
        audioQueue = null;

        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;

        lastKillTime = 0;
        hasPlayedBefore = false;
        consecutiveKillCount = 0;
    }

    /**
     * select voice by different kill count
     *
     * @param killNum kill number
     * @return a voice entity which to be played
     */
    private VoiceInfoEntity selectVoice(int killNum) {
        // isWithinKillWindow runs first and always updates lastKillTime, so the window measures
        // the gap from the previous kill. Swapping the operands would skip that update when
        // killNum is below 2.
        if (isWithinKillWindow() && killNum >= 2) {// conditions satisfy even kill

            if (!hasPlayedBefore) {
                consecutiveKillCount = 2;
            } else {
                consecutiveKillCount += 1;
            }
            hasPlayedBefore = true;

            // With 3 stored even voices the size is 4, so the streak plays sorts 2, 3, 4, 4...
            // With none stored the size is 0 and the lookup uses sort 0.
            int evenKillSize = countVoices(evenKillType);
            if (consecutiveKillCount >= evenKillSize) {
                consecutiveKillCount = evenKillSize;
            }

            return findEvenKillVoice(consecutiveKillCount);
        } else { // conditions satisfy single kill
            // Any kill outside the window, or with killNum below 2, ends the streak.
            consecutiveKillCount = 0;
            hasPlayedBefore = false;

            int single = countVoices(singleKillType);

            // Counts above the stored single voices reuse the last one. With 5 stored, killNum 7
            // looks up sort 5.
            if (killNum >= single) {
                killNum = single;
            }

            return findSingleKillVoice(killNum);
        }
    }

    /**
     * whether is in window period
     *
     * @return true or false
     */
    private boolean isWithinKillWindow() {
        long nowTime = System.currentTimeMillis();

        // lastKillTime starts at 0, so the first kill after start or release falls outside any
        // realistic window.
        if (nowTime - lastKillTime <= CloudSwitch.getInstance().getKillWindow()) {
            lastKillTime = nowTime;

            return true;
        } else {
            lastKillTime = nowTime;

            return false;
        }
    }

    /**
     * find a property single kill voice entity
     *
     * @param killNum kill number
     * @return a voice entity
     */
    private VoiceInfoEntity findSingleKillVoice(int killNum) {
        VoiceInfoEntity entity = null;

        try {
            // Lookup errors yield null, which playKillVoice logs and drops.
            entity = AppDatabase.getInstance().voiceInfoDao().findByTypeAndSort(singleKillType, killNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * find a property even kill voice entity
     *
     * @param killNum kill number
     * @return a voice entity
     */
    private VoiceInfoEntity findEvenKillVoice(int killNum) {
        VoiceInfoEntity entity = null;

        try {
            entity = AppDatabase.getInstance().voiceInfoDao().findByTypeAndSort(evenKillType, killNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * count voice
     *
     * @param type kill type
     * @return voice number
     */
    private int countVoices(int type) {
        // A failed query counts as 0 voices.
        List<VoiceInfoEntity> voiceInfoEntities = null;

        try {
            voiceInfoEntities = AppDatabase.getInstance().voiceInfoDao().findByType(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // for even kills the count is one more than the stored voices
        return (voiceInfoEntities != null && voiceInfoEntities.size() > 0) ? (evenKillType == type ? voiceInfoEntities.size() + 1 : voiceInfoEntities.size()) : 0;
    }

    /**
     * play audio
     */
    private void playNext() {
        if (mediaPlayer != null) {
            // Only one clip plays at a time; the rest wait in the queue.
            if (mediaPlayer.isPlaying()) {
                return;
            }
        } else {
            mediaPlayer = new MediaPlayer();
        }

        try {
            if (audioQueue.isEmpty()) {
                Logger.log(tag, "audio queue is empty");

                return;
            }

            // get the audio entity
            final VoiceInfoEntity entity = (VoiceInfoEntity) audioQueue.peek();

            // check file
            if (!fileExists(entity.getLocal_url())) {
                Logger.log(tag, "audio file is non-existent, this file path is: " + entity.getLocal_url());

                audioQueue.dequeue();
                playNext();
                return;
            }

            // reset media player
            mediaPlayer.reset();

            // set audio source
            mediaPlayer.setDataSource(entity.getLocal_url());

            mediaPlayer.prepareAsync();

            // play audio
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", String.valueOf(entity.getId()));
                    // The report carries the entry's type and sort, not the raw killNum.
                    params.put("type", entity.getType() == singleKillType ? "Single_kill" : "Even_kill");
                    params.put("kill_num", String.valueOf(entity.getSort()));
                    params.put("gid", SaveGameManager.getInstance().settings.get("bf_gid"));
                    ReportManager.onEvent("voice_broadcast", params);

                    // release() may null the player while preparation is still running.
                    if (mediaPlayer != null) {
                        mediaPlayer.start();

                        //  call back to show animation
                        if (FloatingApp.getInstance() != null)
                            FloatingApp.getInstance().onKill(entity.getType(), entity.getSort());
                    }
                }
            });

            // callback
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Removes the clip that just finished before starting the next one.
                    if (audioQueue == null) return;
                    audioQueue.dequeue();

                    if (!audioQueue.isEmpty()) {
                        playNext();
                    } else {
                        Logger.log(tag, "audio queue is null");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            audioQueue.dequeue();
            playNext();
        }

    }

    /**
     * check file is exists or not.
     *
     * @param path file path
     * @return true or false
     */
    private boolean fileExists(String path) {
        File file = new File(path);
        if (file.exists())
            return true;

        return false;
    }

}
