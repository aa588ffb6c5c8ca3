/*
 * Parses voices.json, copies each voice asset into internal files, and stores all entries with
 * their local paths in one batch insert after the loop.
 */
package com.garsario.data.service;

import android.content.Context;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.VoiceInfoEntity;

import java.util.Arrays;

/**
 * Stores the kill-broadcast voices of data/voices.json, each copied to the app's files.
 */
public class LoadVoiceMusicDataService extends LoadDataService {
    public LoadVoiceMusicDataService() {
        super("LoadVoiceMusicDataService");
    }

    public static void start(Context context) {
        start(context, LoadVoiceMusicDataService.class);
    }

    @Override
    void load() throws Exception {
        VoiceInfoEntity[] voices = readAsset("voices.json", VoiceInfoEntity[].class);
        for (VoiceInfoEntity voice : voices) {
            // copyAsset opens url as an asset path without the data-folder prefix and leaves an
            // existing copy in place, so reruns return the same path.
            voice.local_url = copyAsset(voice.url);
        }
        AppDatabase.getInstance().voiceInfoDao().insertVoices(Arrays.asList(voices));
    }
}
