package com.dornezo.screencapture.recorder.auto.repository.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The auto-recorder's bookkeeping: segments, sessions, entries and their links. Dates are stored
 * as epoch ms.
 */
public class RecorderDatabase extends SQLiteOpenHelper {
    private static volatile RecorderDatabase instance;

    public static RecorderDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (RecorderDatabase.class) {
                if (instance == null) {
                    instance = new RecorderDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private RecorderDatabase(Context context) {
        super(context, "auto_recorder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record_segment (id TEXT PRIMARY KEY, status INTEGER, file_path TEXT,"
                + " file_size INTEGER, start_date INTEGER, end_date INTEGER, start_timestamp INTEGER,"
                + " end_timestamp INTEGER, duration INTEGER, audio_track_count INTEGER)");
        db.execSQL("CREATE TABLE record_session (id TEXT PRIMARY KEY, tags TEXT, create_time INTEGER)");
        db.execSQL("CREATE TABLE record_entry (id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, tag TEXT,"
                + " segment_id TEXT, session_id TEXT)");
        db.execSQL("CREATE TABLE session_segment (session_id TEXT, segment_id TEXT, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
