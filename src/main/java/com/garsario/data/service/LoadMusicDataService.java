/*
 * Parses musics.json, copies each referenced audio asset into internal files, and stores all
 * entries with their local paths in one batch insert.
 */
package com.garsario.data.service;

import android.content.Context;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.MusicInfoEntity;

import java.util.Arrays;

/**
 * Stores the background musics of data/musics.json, each copied to the app's files.
 */
public class LoadMusicDataService extends LoadDataService {
    public LoadMusicDataService() {
        super("LoadMusicDataService");
    }

    public static void start(Context context) {
        start(context, LoadMusicDataService.class);
    }

    @Override
    void load() throws Exception {
        MusicInfoEntity[] musics = readAsset("musics.json", MusicInfoEntity[].class);
        for (MusicInfoEntity music : musics) {
            // copyAsset opens url as an asset path without the data-folder prefix and skips files
            // already copied, so reruns get the same path without rewriting.
            music.local_url = copyAsset(music.url);
        }
        AppDatabase.getInstance().musicDao().insertMusics(Arrays.asList(musics));
    }
}
