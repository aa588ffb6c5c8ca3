package com.garsario.data.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Base of the data loaders: each fills its part of the database from the data the app ships in
 * its assets (folder "data").
 */
abstract class LoadDataService extends IntentService {
    LoadDataService(String name) {
        super(name);
    }

    static void start(Context context, Class<? extends LoadDataService> service) {
        context.startService(new Intent(context, service));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            load();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "load failed", e);
        }
    }

    abstract void load() throws Exception;

    <T> T readAsset(String name, Class<T> type) throws Exception {
        try (Reader reader = new InputStreamReader(getAssets().open("data/" + name), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        }
    }

    /**
     * Copies an asset file into the app's files, once; returns its path.
     */
    String copyAsset(String name) throws Exception {
        File file = new File(getFilesDir(), name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file.getAbsolutePath();
    }
}
